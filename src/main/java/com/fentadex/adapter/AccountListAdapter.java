/*
 * Feeds a list of saved Session objects to a list view, one row per account. Each row shows the
 * account's user name, and its delete button gets an ItemClickListener holding this adapter and
 * the row's position.
 */
package com.fentadex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentadex.bean.Session;

import java.util.List;

/**
 * 登录界面下拉的已保存账号列表，每行的删除按钮把位置和账号交给 handler。
 */
public class AccountListAdapter extends BaseAdapter {
	private Context context;
	Handler handler;
	List items;

	public AccountListAdapter(Context context, Handler handler, List items) {
		super();
		this.context = context;
		this.handler = handler;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is built on every call and convertView is never reused, so each row gets
		// its own listener for its own position.
		DeleteItemView itemView = new DeleteItemView(context);
		Session session = (Session) items.get(position);
		itemView.titleView.setText(session.userName);
		itemView.deleteButton.setOnClickListener(new ItemClickListener(this, position));
		return itemView;
	}
}

package com.fentadex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentadex.bean.ExpenseCalendarBean;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
	private Context context = null;
	private List records;

	public RecordAdapter(Context context, List records) {

		super();
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {

		return this.records.size();
	}

	@Override
	public Object getItem(int position) {

		return this.records.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecordItemView recordItem = new RecordItemView(context);
		ExpenseCalendarBean obj = (ExpenseCalendarBean) records.get(position);
		// time is formatted as yyyyMMddHHmm...; show "MM-dd HH:mm"
		recordItem.timeView.setText(obj.getTime().substring(4, 6)+"-"+obj.getTime().substring(6, 8)+" "+obj.getTime().substring(8, 10)+":"+obj.getTime().substring(10, 12));
		recordItem.nameView.setText(obj.getGame());
		recordItem.statusView.setText(obj.getType());
		recordItem.amountView.setText("  "+obj.getMoney());
		return recordItem;
	}
}

/*
 * Adapts a raw list of ExpenseCalendarBean records to a list view. Every getView call builds a new
 * RecordItemView and fills its four columns from the record at that position.
 */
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

		// The position doubles as the id, so an id only points to the same record while the list
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecordItemView recordItem = new RecordItemView(context);
		// Every element must be an ExpenseCalendarBean, and its time string must be at least 12
		// characters long for the substrings below.
		ExpenseCalendarBean record = (ExpenseCalendarBean) records.get(position);
		// time is formatted as yyyyMMddHHmm...; show "MM-dd HH:mm"
		recordItem.timeView.setText(record.getTime().substring(4, 6)+"-"+record.getTime().substring(6, 8)+" "+record.getTime().substring(8, 10)+":"+record.getTime().substring(10, 12));
		recordItem.nameView.setText(record.getGame());
		recordItem.statusView.setText(record.getType());
		recordItem.amountView.setText("  "+record.getMoney());
		return recordItem;
	}
}

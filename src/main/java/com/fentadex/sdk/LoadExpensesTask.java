/*
 * Fetches expense records on a worker thread and, on success, parses each row into a bean appended
 * to the activity's list, then passes the list to the calendar view. A non-zero code shows the
 * server description, and a null result shows a generic failure message.
 */
package com.fentadex.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.fentadex.bean.ExpenseCalendarBean;
import com.fentadex.bean.Result;
import com.fentadex.util.Logger;
import com.fentadex.util.SdkApiClient;

import org.json.JSONArray;
import org.json.JSONException;

class LoadExpensesTask extends AsyncTask<Void, Integer, Result> {

	Context context;
	final ExpenseCalendarActivity activity;

	public LoadExpensesTask(ExpenseCalendarActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected Result doInBackground(Void... params) {

		return SdkApiClient.getInstance(context).fetchExpenses();
	}

	@Override
	protected void onPostExecute(Result result) {
		Logger.d("AsyncTask完成");
		if (result != null) {
			switch (result.resultCode) {
			case 0:
				// 请求成功，解析消费记录
				try {
					// attach0 is an array of rows, each an array of time, amount, type and game in
					// that order.
					JSONArray jsonArray = new JSONArray(result.attach0);
					for(int i=0; i<jsonArray.length() ; i++){
						JSONArray row = jsonArray.getJSONArray(i);
						ExpenseCalendarBean bean = new ExpenseCalendarBean();
						bean.setTime(row.getString(0));
						bean.setMoney(row.getDouble(1));
						bean.setType(row.getString(2));
						bean.setGame(row.getString(3));
						activity.dataList.add(bean);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Runs even after a parse error, so rows parsed before the bad one are still
				// shown.
				activity.calendarView.setRecords(this.context, activity.dataList);
				break;

			default:
				activity.showToast(result.description);
				break;
			}

		} else {
			activity.showToast("获取失败");
		}

	}
}

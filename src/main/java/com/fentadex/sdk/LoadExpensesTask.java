package com.fentadex.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.fentadex.bean.ExpenseCalendarBean;
import com.fentadex.bean.Result;
import com.fentadex.util.Logger;
import com.fentadex.util.SdkApiClient;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads expense records and hands them to the calendar view.
 */
class LoadExpensesTask extends AsyncTask<Void, Integer, Result> {

	Context context;
	final ExpenseCalendarActivity activity;

	public LoadExpensesTask(ExpenseCalendarActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected Result doInBackground(Void... params) {

		Result result = SdkApiClient.getInstance(context).refreshLogin();

		return result;
	}

	@Override
	protected void onPostExecute(Result result) {
		Logger.d("AsyncTask完成");
		if (result != null) {
			switch (result.resultCode) {
			case 0:
				// 请求成功，解析消费记录
				String attach0 = result.attach0;
				try {
					// attach0 is expected to be an array of rows: [time, money, type, game].
					JSONArray jsonArray = new JSONArray(attach0);
					for(int i=0; i<jsonArray.length() ; i++){
						JSONArray jsonObject = jsonArray.getJSONArray(i);
						ExpenseCalendarBean bean = new ExpenseCalendarBean();
						bean.setTime(jsonObject.getString(0));
						bean.setMoney(jsonObject.getDouble(1));
						bean.setType(jsonObject.getString(2));
						bean.setGame(jsonObject.getString(3));
						// Rows are appended without clearing dataList, so a repeated run adds
						// duplicates.
						activity.dataList.add(bean);
					}
					
				} catch (JSONException e) {
					// A malformed row stops parsing. Rows read before it are kept and still shown.
					e.printStackTrace();
				}
				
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

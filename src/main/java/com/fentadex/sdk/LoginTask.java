/*
 * Runs an account-and-password login off the UI thread and applies the result to the owning
 * LoginActivity. If the layout's shared loading dialog is showing, the constructor gives it a
 * listener that only marks this task cancelled. Otherwise it shows its own LoadingDialog with a
 * separate cancel listener. doInBackground calls SdkApiClient.login, and onPostExecute passes the
 * Result to onLoginFinished, which only logs once cancelled is set. A resultCode of 0 hands the
 * result to onPostLogin; any other code, or a null result, shows a toast and clears
 * MatrixGameAppService.startThreadEnabled.
 */
package com.fentadex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.fentadex.bean.Result;
import com.fentadex.util.Logger;
import com.fentadex.util.SdkApiClient;

/**
 * AsyncTask用于异步登录
 */


class LoginTask extends AsyncTask {

	public LoginTask(LoginActivity activity, Context context, String account,
			String password) {
		this.activity = activity;
		this.context = context;
		this.account = account;
		this.password = password;
		cancelled = false;
		if (LoginActivity.loginLayout.loadingDialog != null && LoginActivity.loginLayout.loadingDialog.isShowing()) {

			LoginActivity.loginLayout.loadingDialog
					.setOnCancelListener(new SharedLoginCancelListener(this, activity));
		} else {
			dialog = new LoadingDialog(activity, context);
			dialog.setOnCancelListener(new LoginTaskCancelListener(this, activity));
			dialog.show();
		}
	}

	protected Result login(Void... arg0) {

		return SdkApiClient.getInstance(context).login(account, password, 1);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return login();
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoginFinished((Result) result);
	}

	/**
	 * AsyncTask运行完成后在此回调,用于处理登录请求结果
	 * 
	 * @param result
	 */
	protected void onLoginFinished(Result result) {
		Logger.d("AsyncTask完成");

		// A cancelled task skips all UI work, so neither dialog is dismissed here and the activity
		// is left untouched.
		if (cancelled)
			Logger.d("已经取消登录");
		else {
			LoginActivity.loginLayout.dismissLoading();

			// The layout's shared loading dialog is closed above; this task's own dialog is closed here.
			if (null != dialog)
				if (dialog.isShowing())
					dialog.cancel();

			if (result != null)
				switch (result.resultCode) {
				case 0:
					// 登录成功
					Intent in = new Intent();
					// The result Intent is set with RESULT_OK before onPostLogin runs, so the
					// calling activity sees success whatever onPostLogin does next.
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.setResult(Activity.RESULT_OK, in);
					activity.onPostLogin(result);
					break;
				default:
					// 登录失败
					activity.toast("登录失败： " + result.description);
					MatrixGameAppService.startThreadEnabled = false;
				}
			else {
				activity.toast("登录失败");
				MatrixGameAppService.startThreadEnabled = false;

			}
		}
	}

	boolean cancelled = false;
	String account;
	String password;
	Context context;
	final LoginActivity activity;
	LoadingDialog dialog;

}

/*
 * Runs a quick login that takes no typed credentials in the background and reports the outcome to
 * LoginActivity. As in LoginTask, the constructor puts a LoginCancelListener on the layout's
 * shared loading dialog when it is showing; otherwise it creates and shows its own LoadingDialog.
 * On resultCode 0, the user name and password in MatrixGameAppService.currentAccount are copied
 * into the login form before onPostLogin runs. Any other code, or a null result, shows a toast and
 * clears startThreadEnabled.
 */
package com.fentadex.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.fentadex.bean.Result;
import com.fentadex.util.Logger;
import com.fentadex.util.SdkApiClient;

class QuickLoginTask extends AsyncTask {

	QuickLoginTask(LoginActivity activity,Context context) {
		
		this.activity = activity;
		this.context = context;
		cancelled = false;
		if (LoginActivity.loginLayout.loadingDialog != null && LoginActivity.loginLayout.loadingDialog.isShowing()) {
			
			LoginActivity.loginLayout.loadingDialog
					.setOnCancelListener(new LoginCancelListener(this, activity));
		} else {
		
			dialog = new LoadingDialog(activity, context);
			dialog.setOnCancelListener(new LoginCancelListener(this, activity));
			dialog.show();
		}
	}

	protected Result quickLogin(Void... arg0) {

		SdkApiClient client = SdkApiClient.getInstance(context);

		return client.quickLogin();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return quickLogin();
	}

	@Override
	protected void onPostExecute(Object result) {
		onQuickLoginFinished((Result) result);
	}

	/**
	 * Left empty because the loading dialog is already shown by the constructor.
	 */
	@Override
	protected void onPreExecute() {
		
	}

	protected void onQuickLoginFinished(Result result) {
		Logger.d("AsyncTask完成");

		// Once a cancel listener has set the flag, the result is dropped and no dialog or form
		// field is touched.
		if (cancelled)
			Logger.d("已经取消快速登录");
		else {
			LoginActivity.loginLayout.dismissLoading();

			if (null != dialog)
				if (dialog.isShowing())
					dialog.cancel();

			if (result != null){

				if (result.resultCode == 0) {
			
					LoginActivity.loginLayout.setAccount(MatrixGameAppService.currentAccount.userName);
					
					LoginActivity.loginLayout.setPassword(MatrixGameAppService.currentAccount.password);
					
					activity.onPostLogin(result);
				} else{
					activity.toast("快速登录失败");
					MatrixGameAppService.startThreadEnabled = false;
				}
			}else{
				activity.toast("快速登录失败");
				MatrixGameAppService.startThreadEnabled = false;
			}
		
		}
	}

	boolean cancelled = false;
	Context context;
	final LoginActivity activity;
	LoadingDialog dialog;

}

/*
 * Shows a loading dialog made at construction and runs the type 2 login in the background. Then,
 * on the UI thread, it dismisses the dialog before handling the reply.
 */
package com.fentadex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fentadex.bean.Result;
import com.fentadex.util.AppUtil;
import com.fentadex.util.SdkApiClient;
import com.fentadex.view.DialogFactory;

/**
 * Registers the account off the UI thread: SdkApiClient.login with type 2 creates the account on
 * the server and logs it in (LoginTask logs in with type 1). The reply goes to
 * RegistActivity.handleRegisterResult, which sends the login callback.
 */
class RegistTask extends AsyncTask<Void, Void, Result> {
	final RegistActivity activity;
	Context context;
	String account;
	String password;
	private Dialog dialog;

	RegistTask(RegistActivity activity, Context context, String account, String password) {
		this.activity = activity;
		this.context = context;
		this.account = account;
		this.password = password;
		dialog = DialogFactory.createLoadingDialog(context, "正在注册...", false);
	}

	@Override
	protected Result doInBackground(Void... params) {
		// Runs on AsyncTask's worker thread, since SdkApiClient posts synchronously.
		return SdkApiClient.getInstance(context).login(account, password, 2);
	}

	@Override
	protected void onPostExecute(Result result) {
		dialog.dismiss();
		// Null means the server could not be reached, and a non-zero resultCode is a server
		// refusal whose description is shown. Only resultCode 0 reaches the activity.
		if (result == null) {
			AppUtil.showToast(context, "注册失败");
		} else if (result.resultCode != 0) {
			AppUtil.showToast(context, "注册失败： " + result.description);
		} else {
			activity.handleRegisterResult(result);
		}
	}
}

/*
 * Submits the current account's real name and ID card on a worker thread, then reports the outcome
 * on the UI thread.
 */
package com.fentadex.sdk;

import com.fentadex.util.Logger;
import com.fentadex.util.SdkApiClient;

class BindAccountThread extends Thread {

	final LoginButtonClickListener source;

	BindAccountThread(LoginButtonClickListener source) {
		this.source = source;
	}

	public void run() {
		Logger.d("执行勒...................");
		// bindResult must be assigned before the runnable is posted, because BindResultRunnable
		// reads it.
		source.activity.bindResult = SdkApiClient.getInstance(source.activity).setAccountFields(
				MatrixGameAppService.currentAccount.realName, MatrixGameAppService.currentAccount.idCard);
		source.activity.runOnUiThread(new BindResultRunnable(this));
	}
}

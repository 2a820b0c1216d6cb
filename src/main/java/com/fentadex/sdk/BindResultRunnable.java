package com.fentadex.sdk;

import com.fentadex.util.Logger;

//绑定结果回调
class BindResultRunnable implements Runnable {
	final BindAccountThread thread;

	BindResultRunnable(BindAccountThread thread) {
		this.thread = thread;
	}

	public void run() {

		// The response is null when the form was rebuilt without a login reply.
		Logger.d(thread.source.response);
		// A null result or a refusal counts as failure, and the stored real name and id card are
		// cleared. Success closes the screen.
		if (thread.source.activity.bindResult == null || thread.source.activity.bindResult.resultCode != 0) {
			thread.source.activity.toast("绑定失败,请重试");
			MatrixGameAppService.currentAccount.realName = "";
			MatrixGameAppService.currentAccount.idCard = "";
		} else {
			thread.source.activity.finish();
		}
	}
}

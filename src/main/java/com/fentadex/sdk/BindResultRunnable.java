package com.fentadex.sdk;

import com.fentadex.util.Logger;

//绑定结果回调
class BindResultRunnable implements Runnable {
	final BindAccountThread thread;

	BindResultRunnable(BindAccountThread thread) {
		this.thread = thread;
	}

	public void run() {

		// The response passed to LoginButtonClickListener must be non-null here.
		Logger.d(thread.source.response.toString());
		// A null result counts as failure. The stored bind credentials are cleared, and any
		// non-null result closes the screen.
		if (thread.source.activity.result2 == null) {
			thread.source.activity.toast("绑定失败,请重试");
			MatrixGameAppService.currentAccount.realName = "";
			MatrixGameAppService.currentAccount.idCard = "";
		} else {
			thread.source.activity.finish();
		}
	}
}

/*
 * Ticks a verification countdown once per second on the view's handler, showing the seconds left
 * and restoring the request text and input when it reaches zero.
 */
package com.fentadex.sdk;

class CountdownRunnable implements Runnable {
	final BindPhoneHandler handler;
	CountdownRunnable(BindPhoneHandler handler){
		this.handler = handler;
	}
	public void run() {
		handler.activity.verifyInfo.countdown--;
		if (handler.activity.verifyInfo.countdown <= 0) {
			handler.activity.currentView.showError("获取验证码");
			handler.activity.currentView.setInputEnabled(true);
		} else {
			handler.activity.currentView.showError(handler.activity.verifyInfo.countdown + " 秒");
			handler.activity.currentView.postDelayed(this, 1000);
		}
	}

}

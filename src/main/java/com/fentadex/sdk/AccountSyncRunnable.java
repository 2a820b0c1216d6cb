/*
 * Shows a welcome toast with the current account's user name on the application context, and does
 * nothing when no account or user name is set.
 */
package com.fentadex.sdk;

import com.fentadex.uicontrols.WelcomeToast;

class AccountSyncRunnable implements Runnable {
	final LoginActivity activity;
	AccountSyncRunnable(LoginActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		if (MatrixGameAppService.currentAccount !=null && MatrixGameAppService.currentAccount.userName !=null) {
			WelcomeToast welcomeToast=new WelcomeToast(activity.getApplicationContext());
			welcomeToast.showWelcome(MatrixGameAppService.currentAccount.userName);
		
		}
	}
}

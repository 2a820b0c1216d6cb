/*
 * Reads the current account when it runs, not when posted, and uses the application context so the
 * toast does not depend on the activity.
 */
package com.fentadex.sdk;

import com.fentadex.uicontrols.WelcomeToast;

/** Posted two seconds after a registration logs in: welcomes the new account, as login does. */
class RegistTipRunnable implements Runnable {
	final RegistActivity activity;

	RegistTipRunnable(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new WelcomeToast(activity.getApplicationContext()).showWelcome(MatrixGameAppService.currentAccount.userName);
	}
}

/*
 * Marks the held QuickLoginTask as cancelled whenever the dialog it listens to is cancelled, by
 * setting the task's cancelled flag.
 */
package com.fentadex.sdk;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
	LoginCancelListener(QuickLoginTask task, LoginActivity loginActivity) {
		this.task = task;
		this.loginActivity = loginActivity;
	}

	public void onCancel(DialogInterface dialog) {
		task.cancelled = true;
	}


	final QuickLoginTask task;
	final LoginActivity loginActivity;
}

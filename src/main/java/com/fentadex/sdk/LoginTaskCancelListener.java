/*
 * Attached as a dialog's cancel listener, it marks the given LoginTask cancelled when that dialog
 * is cancelled.
 */
package com.fentadex.sdk;

import android.content.DialogInterface;

class LoginTaskCancelListener implements DialogInterface.OnCancelListener {
	final LoginTask task;
	final LoginActivity activity;

	LoginTaskCancelListener(LoginTask task, LoginActivity activity) {
		this.task = task;
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// This only sets the flag. The background request still runs, and its result is dropped
		// later.
		task.cancelled = true;
	}
}

/*
 * Cancel listener for the layout's shared loading dialog: it only marks the LoginTask cancelled,
 * so its result is later ignored.
 */
package com.fentadex.sdk;

import android.content.DialogInterface;

class SharedLoginCancelListener implements DialogInterface.OnCancelListener {
	final LoginTask task;
	final LoginActivity activity;

	SharedLoginCancelListener(LoginTask task, LoginActivity activity) {
		this.task = task;
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelled = true;
	}
}

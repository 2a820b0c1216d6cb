/*
 * Shows a non-cancelable OfflineDialog built from the service and activity held by the checker
 * that posted this task.
 */
package com.fentadex.sdk;

class ServiceStatusDialogTask implements Runnable {
	ServiceStatusDialogTask(ServiceStatusChecker checker) {
		this.checker = checker;
	}

	public void run() {
		OfflineDialog dialog = new OfflineDialog(checker.service, checker.activity);
		dialog.setCancelable(false);
		dialog.show();
	}

	final ServiceStatusChecker checker;
}

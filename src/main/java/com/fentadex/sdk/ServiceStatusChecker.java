/*
 * Runs a login check through SdkApiClient. When the result's attach0 is "-1", it logs out and
 * posts a ServiceStatusDialogTask to the service's handler, so the offline dialog is shown on that
 * handler's thread.
 */
package com.fentadex.sdk;

import android.app.Activity;

import com.fentadex.bean.Result;
import com.fentadex.util.SdkApiClient;

class ServiceStatusChecker implements Runnable {
	ServiceStatusChecker(MatrixGameAppService service, Activity activity) {
		this.service = service;
		this.activity = activity;
	}

	public void run() {
		Result result = SdkApiClient.getInstance(service).checkLogin();
		if (result != null && result.attach0 != null && result.attach0.equals("-1")) {
			SdkApiClient.getInstance(service).logout();
			service.handler.post(new ServiceStatusDialogTask(this));
		}
	}

	final MatrixGameAppService service;
	final Activity activity;
}

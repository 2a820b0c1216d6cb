/*
 * Runs the same dismissDialog call that WebChargeViewClient makes when a page finishes loading.
 */
package com.fentadex.sdk;

/** Posted when a pay screen returns to WebCharge: closes the page-loading dialog under the result. */
class WebChargeResultRunnable implements Runnable {
	final WebCharge activity;

	WebChargeResultRunnable(WebCharge activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissDialog();
	}
}

/*
 * Exposed to the pay page's JavaScript. Only methods marked @JavascriptInterface can be reached
 * from the page on newer Android versions, and the page calls them on a WebView thread rather than
 * the UI thread.
 */
package com.fentadex.sdk;

import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * The pay page's "payResult" JavaScript object. The page reports the outcome (1 paid, 0
 * cancelled, -1 failed), asks for the pay password to pay from the account (PayPasswordActivity
 * type 2, answered in WebCharge.onActivityResult as request 1) and closes the screen, which hands
 * the result to the game.
 */
class PayJsInterface {
	final WebCharge activity;

	PayJsInterface(WebCharge activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void setResult(int statusCode, String desc) {
		activity.setPaymentResult(statusCode, desc);
	}

	@JavascriptInterface
	public void payWithPassword(String json) {
		Intent intent = new Intent(activity, PayPasswordActivity.class);
		// The page's JSON goes through unchanged as the json extra.
		intent.putExtra("type", 2);
		intent.putExtra("json", json);
		activity.startActivityForResult(intent, 1);
	}

	@JavascriptInterface
	public void close() {
		activity.finish();
	}
}

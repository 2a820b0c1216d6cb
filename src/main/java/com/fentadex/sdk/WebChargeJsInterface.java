/*
 * Page-to-app bridge for WebChargeActivity.
 */
package com.fentadex.sdk;

import android.webkit.JavascriptInterface;

/**
 * WebChargeActivity's "payResult" JavaScript object: the page reports its outcome as JSON
 * ({"statusCode":1,"desc":"..."}); the screen then closes and hands it back to WebCharge.
 */
class WebChargeJsInterface {
	final WebChargeActivity activity;

	WebChargeJsInterface(WebChargeActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void setResult(String json) {
		// A null parse result sets nothing and leaves the screen open. Otherwise the result is
		// stored before finish so that it can be returned.
		PaymentResultInfo info = activity.parserFromJson(json);
		if (info != null) {
			activity.setPaymentCallbackInfo(info.statusCode, info.desc);
			activity.finish();
		}
	}
}

/*
 * Holder for the two values parsed from the page; WebChargeJsInterface copies them into the
 * activity's callback info.
 */
package com.fentadex.sdk;

/**
 * A result as WebChargeActivity's page reports it in JSON ({"statusCode":..,"desc":..}), read by
 * WebChargeActivity.parserFromJson.
 */
class PaymentResultInfo {
	final WebChargeActivity activity;
	int statusCode;
	String desc;

	PaymentResultInfo(WebChargeActivity activity) {
		this.activity = activity;
	}
}

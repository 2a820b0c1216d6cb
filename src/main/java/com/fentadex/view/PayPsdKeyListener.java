/*
 * A NumberKeyListener that limits input to the ten ASCII digits. Through getInputType it asks for
 * a numeric password keyboard.
 */
package com.fentadex.view;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets the pay password box take digits only, with a numeric password keyboard.
 */
class PayPsdKeyListener extends NumberKeyListener {
	PayPsdKeyListener(PayPsdInputView inputView) {
		super();
	}

	@Override
	protected char[] getAcceptedChars() {
		// Any other character, such as a minus sign or a decimal point, is dropped.
		return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
	}
}

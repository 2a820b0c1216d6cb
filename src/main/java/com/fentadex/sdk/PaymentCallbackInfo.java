/*
 * Two public fields and no behaviour; desc is the text PayResultDialog shows under its title.
 */
package com.fentadex.sdk;

import java.io.Serializable;

/**
 * The pay result handed to the game's handler (obj of the callback message) when the pay page
 * closes. statusCode: 1 paid, 0 cancelled, -1 failed. Serializable so that WebChargeActivity can
 * return it to WebCharge in the "return" extra.
 */
public class PaymentCallbackInfo implements Serializable {

	/**
	 * Only the value 1 makes PayResultDialog finish WebCharge.
	 */
	public int statusCode;
	public String desc;

	@Override
	public String toString() {
		return "PaymentCallbackInfo [statusCode=" + statusCode + ", desc=" + desc + "]";
	}
}

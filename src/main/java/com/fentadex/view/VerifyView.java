/*
 * Reuses the rebind screen, changing only its title and three view ids after the parent
 * constructor has built the layout.
 */
package com.fentadex.view;

import android.content.Context;

/**
 * Screen for unbinding the phone. It is the rebind screen's first step (account, the bound phone
 * with its verify button, the SMS code) with its own ids: verify 50003, confirm 50001, and 50002
 * on the title bar's back button.
 */
public class VerifyView extends RebindPhoneView {

	public VerifyView(Context context) {
		super(context);
		this.titleBar.setTitle("  解绑手机");
		this.titleBar.setId(50002);
		this.verifyButton.setId(50003);
		// View 30002 must exist in the parent's layout by now; otherwise findViewById returns null
		// and setId throws.
		findViewById(30002).setId(50001);
	}
}

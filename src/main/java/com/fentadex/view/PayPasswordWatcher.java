/*
 * A TextWatcher that ignores the before-change and on-change callbacks. After each edit it
 * invalidates the page's passwordInput so the boxes are drawn again.
 */
package com.fentadex.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Redraws the page's password boxes as digits are typed or deleted; the page's button submits.
 */
class PayPasswordWatcher implements TextWatcher {
	final PayPasswordPage page;

	PayPasswordWatcher(PayPasswordPage page) {
		this.page = page;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs after every edit, deletions included, so the redraw sees the settled text.
		page.passwordInput.invalidate();
	}
}

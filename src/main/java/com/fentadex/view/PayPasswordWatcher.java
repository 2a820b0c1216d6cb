package com.fentadex.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Once all six digits of the pay password are typed, presses the page's next button.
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
		if (s.length() == 6) {
			page.nextButton.performClick();
		}
	}
}

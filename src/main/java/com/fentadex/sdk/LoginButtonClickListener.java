/*
 * Starts BindAccountThread when the view with id 4703 is clicked, keeping the login reply for the
 * result callback; other views are ignored.
 */
package com.fentadex.sdk;

import android.view.View;

import com.fentadex.bean.Result;

class LoginButtonClickListener implements android.view.View.OnClickListener {

	final LoginActivity activity;
	final Result response;

	LoginButtonClickListener(LoginActivity activity, Result result) {
		this.activity = activity;
		response = result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 4703:
			new BindAccountThread(this).start();
			break;

		}
	}
}

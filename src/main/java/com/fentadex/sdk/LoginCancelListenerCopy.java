package com.fentadex.sdk;

import android.content.DialogInterface;

class LoginCancelListenerCopy implements DialogInterface.OnCancelListener {
	LoginCancelListenerCopy(QuickLoginTask loginState, LoginActivity loginActivity) {
		this.loginState = loginState;
		this.loginActivity = loginActivity;
	}

	public void onCancel(DialogInterface dialog) {
		loginState.cancelled = true;
	}


	final QuickLoginTask loginState;
	final LoginActivity loginActivity;
}

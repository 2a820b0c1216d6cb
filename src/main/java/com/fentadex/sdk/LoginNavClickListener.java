/*
 * Routes login screen clicks by view id: 4671 opens BindMobilePhoneActivity with type 3 and then
 * calls Finish(), and 4687 only calls Finish().
 */
package com.fentadex.sdk;

import android.content.Intent;
import android.view.View;

class LoginNavClickListener implements android.view.View.OnClickListener {

	final LoginActivity activity;

	LoginNavClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case 4671:
			Intent intent = new Intent(activity, BindMobilePhoneActivity.class);
			intent.putExtra("type", 3);
			activity.startActivity(intent);
			activity.Finish();
			break;
		case 4687:

			activity.Finish();
			break;
		default:
			break;
		}
	}
}

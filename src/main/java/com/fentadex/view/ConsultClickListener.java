/*
 * On click, opens the dialer with a tel: URI built from gameConfig.buTel. The number is read when
 * the click happens, not when the listener is built.
 */
package com.fentadex.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentadex.sdk.MatrixGameAppService;

/**
 * Opens the dialer with the configured business (consulting) phone.
 */
class ConsultClickListener implements View.OnClickListener {
	final Activity activity;

	ConsultClickListener(ContactPanel owner, Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the number. The user still places the call, so no call
		// permission is needed.
		activity.startActivity(new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + MatrixGameAppService.gameConfig.buTel)));
	}
}

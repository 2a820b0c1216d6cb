/*
 * Click listener that starts the dialer through the owning SmsRecoveryView's context. The number
 * is platformTel from the game config, read at the moment of the click.
 */
package com.fentadex.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentadex.sdk.MatrixGameAppService;

/**
 * Opens the dialer with the configured service hotline.
 */
class HotlineClickListener implements View.OnClickListener {
	final SmsRecoveryView owner;

	HotlineClickListener(SmsRecoveryView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.context.startActivity(new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + MatrixGameAppService.gameConfig.platformTel)));
	}
}

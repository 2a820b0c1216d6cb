/*
 * Click listener for the service QQ group. It uses AppUtil to check whether QQ is installed for
 * the owner view's context, then passes platformQQ from the game config to
 * BitmapLoader.openQqChat.
 */
package com.fentadex.view;

import android.view.View;
import android.widget.Toast;

import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;

/**
 * Opens a QQ chat with the configured service QQ group when QQ is installed. Otherwise it only
 * shows a toast asking the user to install QQ.
 */
class ServiceQqGroupClickListener implements View.OnClickListener {
	final SmsRecoveryView owner;

	ServiceQqGroupClickListener(SmsRecoveryView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The check runs on every click, so installing QQ while the screen is open takes effect on
		// the next tap.
		if (AppUtil.hasQqInstalled(owner.context)) {
			BitmapLoader.openQqChat(owner.context, MatrixGameAppService.gameConfig.platformQQ);
		} else {
			Toast.makeText(owner.context, "未检测到QQ,请下载安装QQ", Toast.LENGTH_SHORT).show();
		}
	}
}

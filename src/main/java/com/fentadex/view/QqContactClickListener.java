/*
 * Opens a QQ chat with the configured game QQ number when QQ is installed, and otherwise shows a
 * short toast asking the user to install QQ. The check runs on every click, so installing QQ later
 * takes effect without rebuilding the panel.
 */
package com.fentadex.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;

class QqContactClickListener implements OnClickListener {
	final ContactPanel owner;
	final Activity activity;
	
	QqContactClickListener(ContactPanel owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (AppUtil.hasQqInstalled(activity)) {
			BitmapLoader.openQqChat(activity,
					MatrixGameAppService.gameConfig.gameQQ);
		} else {
			Toast.makeText(activity, "未检测到QQ,请下载安装QQ", Toast.LENGTH_SHORT).show();
		}
	}
}

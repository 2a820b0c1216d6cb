/*
 * Handles taps on RealNameAuthView's customer-service QQ row. If QQ is installed, it opens a chat
 * with the configured game QQ number; otherwise it shows a short install-QQ toast. The install
 * check and the toast use the owner view's context, while the chat is opened with the activity.
 */
package com.fentadex.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.fentadex.sdk.MatrixGameAppService;
import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;

class QqServiceClickListener implements OnClickListener {
	final RealNameAuthView owner;
	final Activity activity;
	
	QqServiceClickListener(RealNameAuthView owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppUtil.hasQqInstalled(owner.context)) {
			BitmapLoader
					.openQqChat(
							activity,
							MatrixGameAppService.gameConfig.gameQQ);
		} else {
			Toast.makeText(owner.context,
					"未检测到QQ,请下载安装QQ",
					Toast.LENGTH_SHORT)
					.show();
		}
	}
}

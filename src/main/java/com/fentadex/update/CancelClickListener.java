/*
 * Handles the cancel button of the download progress dialog. Only when a download exists and
 * forceUpdate is 0 does it stop the download, close the dialog and send -1; otherwise the click
 * does nothing.
 */
package com.fentadex.update;

import android.os.Handler;
import android.view.View;

import com.fentadex.bean.VersionUpdate;

class CancelClickListener implements View.OnClickListener {
	final VersionUpdate info;
	final Handler handler;
	final UpdateController controller;

	CancelClickListener(UpdateController controller, VersionUpdate info, Handler handler) {
		this.controller = controller;
		this.info = info;
		this.handler = handler;
	}

	@Override
	public void onClick(View view) {
		if (controller.downloader != null && info.forceUpdate == 0) {
			controller.downloader.cancel();
			controller.dialog.dismiss();
			handler.sendEmptyMessage(-1);
		}

	}
}

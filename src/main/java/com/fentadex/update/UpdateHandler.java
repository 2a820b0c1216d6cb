/*
 * Applies DownloadJob reports to the progress dialog. -9999 cancels the download, closes the
 * dialog, sends -2 to the callback and shows a failure toast. -8888 only closes the dialog. Any
 * other what is a progress value whose obj is a long[] of sizes.
 */
package com.fentadex.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
	final UpdateController controller;

	UpdateHandler(UpdateController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case -9999:
				if (this.controller.downloader != null) {
					this.controller.downloader.cancel();
				}
				this.controller.dialog.dismiss();
				if (this.controller.callback != null) {
					this.controller.callback.sendEmptyMessage(-2);
				}
				Toast.makeText(this.controller.activity, "游戏更新失败", Toast.LENGTH_LONG).show();
				break;
			case -8888:
				this.controller.dialog.dismiss();
				break;
			default:
				// any other value is the download progress
				int progress = message.what;
				this.controller.dialog.setProgress(progress);
				long[] sizes = (long[]) message.obj;
				this.controller.dialog.setSizeInfo(sizes);
		}
	}
}

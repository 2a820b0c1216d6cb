/*
 * Runs on a background thread to ask the server for an update and report the outcome. A null
 * result shows a network-failure toast on the UI thread and sends -2 to the controller's callback.
 * Flag 0 sends the caller's noUpdateWhat. Anything else goes to the prompt handler as a 999
 * message carrying the VersionUpdate.
 */
package com.fentadex.update;

import android.os.Handler;
import android.os.Message;

import com.fentadex.bean.VersionUpdate;
import com.fentadex.util.AppUtil;
import com.fentadex.util.SdkApiClient;

class UpdateCheckTask implements Runnable {
	final UpdateController controller;
	final int noUpdateWhat;
	final Handler promptHandler;

	UpdateCheckTask(UpdateController controller, int noUpdateWhat, Handler promptHandler) {
		this.controller = controller;
		this.noUpdateWhat = noUpdateWhat;
		this.promptHandler = promptHandler;
	}

	@Override
	public void run() {
		VersionUpdate update = SdkApiClient.getInstance(this.controller.activity).checkUpdate();
		if (update == null) {
			this.controller.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppUtil.showToast(controller.activity, "网络连接失败，请检查网络设置");
				}
			});
			this.controller.callback.sendEmptyMessage(-2);
		} else if (update.flag == 0) {
			// no update available
			this.controller.callback.sendEmptyMessage(this.noUpdateWhat);
		} else {
			Message message = new Message();
			message.what = 999;
			message.obj = update;
			this.promptHandler.sendMessage(message);
		}
	}
}

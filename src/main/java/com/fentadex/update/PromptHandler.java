/*
 * Receives update-check results on the thread whose looper it was created on. A message with what
 * 999 carries a VersionUpdate and opens the update notice dialog with its introduction text and a
 * confirm listener. Other messages are ignored.
 */
package com.fentadex.update;

import android.os.Handler;
import android.os.Message;

import com.fentadex.bean.VersionUpdate;
import com.fentadex.view.DialogFactory;

class PromptHandler extends Handler {
	final UpdateController controller;

	PromptHandler(UpdateController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 999:
				VersionUpdate update = (VersionUpdate) message.obj;
				controller.promptDialog = DialogFactory.createUpdateNoticeDialog(controller.activity, new PromptClickListener(this, update));
				controller.promptDialog.setUpdateText(update.introduction);
				break;
			default:
				return;
		}
	}
}

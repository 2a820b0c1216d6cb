/*
 * Confirms the update prompt: starts the download through the controller, using its callback
 * handler and activity, then dismisses the prompt dialog.
 */
package com.fentadex.update;

import android.view.View;

import com.fentadex.bean.VersionUpdate;

class PromptClickListener implements View.OnClickListener {
	final PromptHandler handler;
	final VersionUpdate info;

	PromptClickListener(PromptHandler handler, VersionUpdate info) {
		this.handler = handler;
		this.info = info;
	}

	@Override
	public void onClick(View view) {
		this.handler.controller.startDownload(this.info, this.handler.controller.callback, this.handler.controller.activity);
		this.handler.controller.promptDialog.dismiss();
	}
}

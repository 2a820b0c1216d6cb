/*
 * Drives the in-app update flow: requestUpdate checks connectivity, then starts an UpdateCheckTask
 * thread whose result reaches a PromptHandler, and confirming the prompt calls startDownload.
 * Download reports come back through updateHandler. The caller's callback gets -2 for failure and
 * -1 for a cancelled or impossible download.
 */
package com.fentadex.update;

import android.app.Activity;
import android.os.Handler;

import com.fentadex.bean.VersionUpdate;
import com.fentadex.download.DownloadJob;
import com.fentadex.util.AppUtil;
import com.fentadex.util.Logger;
import com.fentadex.util.NetworkUtil;
import com.fentadex.util.StorageDirs;
import com.fentadex.view.DialogFactory;
import com.fentadex.view.DownloadProgressDialog;
import com.fentadex.view.UpdateNoticeDialog;

import java.io.File;

public class UpdateController {

	Handler callback = null;
	Activity activity = null;
	UpdateNoticeDialog promptDialog = null;
	DownloadJob downloader = null;
	DownloadProgressDialog dialog;
	private Handler updateHandler;

	public UpdateController(Handler callback, Activity activity) {

		this.updateHandler = new UpdateHandler(this);
		this.callback = callback;
		this.activity = activity;
	}

	public void requestUpdate(int noUpdateWhat) {
		if (!NetworkUtil.isNetworkAvailable(this.activity)) {
			AppUtil.showToast(this.activity, "网络连接失败，请检查网络设置");
			this.callback.sendEmptyMessage(-2);
		} else {
			// It is created here, on the calling thread, so the 999 message is handled on that
			// thread's looper.
			PromptHandler promptHandler = new PromptHandler(this);
			(new Thread(new UpdateCheckTask(this, noUpdateWhat, promptHandler))).start();
		}
	}

	final void startDownload(VersionUpdate update, Handler handler, Activity activity) {
		// The progress dialog is built only once, and its cancel listener keeps the update and
		// handler from that first call.
		if (this.dialog == null) {
			this.dialog = DialogFactory.createProgressDialog(activity);
			this.dialog.setCancelListener(new CancelClickListener(this, update, handler));
		}
		else {
			this.dialog.show();
		}

		StringBuffer buffer = new StringBuffer(update.apkUrl);
		// Keeps the last slash and everything after it; for example, a/b/app2.apk gives /app2.apk.
		String fileName = buffer.delete(0, buffer.lastIndexOf("/")).toString();
		File apkFile = StorageDirs.getApkFile(activity.getPackageName(), AppUtil.stripNonDigits(fileName), update.apkUrl);
		if (apkFile == null) {
			AppUtil.showToast(activity, "您手机没有挂载SDcard，没法保存下载内容！\n如果您手机正在连接着USB，可以试试断开USB连接，然后重新下载！");
			this.dialog.dismiss();
			handler.sendEmptyMessage(-1);
		} else {
			Logger.d(apkFile.getAbsolutePath());

			// An already downloaded file is installed directly, without starting a new download.
			if (apkFile.exists()) {
				this.dialog.dismiss();
				AppUtil.installApk(activity, apkFile);
			} else {
				this.downloader = new DownloadJob(activity, update.apkUrl, apkFile, 1);
				this.downloader.setMode(1, this.updateHandler);
				this.downloader.setName(update.apkName);
				this.downloader.setPackageName(activity.getPackageName());
				this.downloader.start();
			}
		}
	}
}

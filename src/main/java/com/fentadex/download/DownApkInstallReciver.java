/*
 * Reacts to package-added and package-replaced broadcasts by matching the installed package
 * against every download job's package name. onReceive stores the notification manager, the
 * package string and the DownloadManager in fields, and handleInstalled then reads those fields.
 * handleInstalled therefore only works after onReceive has set them.
 */
package com.fentadex.download;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentadex.util.Logger;

import java.util.List;

/**
 * 下载应用安装广播接收器：应用安装或替换后，取消对应下载任务的通知并移除该下载任务。
 */
public class DownApkInstallReciver extends BroadcastReceiver {
	private String pkgName;
	private NotificationManager notificationManager;
	private List jobs;
	private DownloadManager manager;

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		Logger.d("");
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The data string of a package broadcast has the form "package:<name>", so the
			// comparison below adds that prefix to each job's package name.
			pkgName = intent.getDataString();
			Logger.d("packageName" + pkgName);
			manager = DownloadManager.getInstance(context);
			jobs = manager.getAllJobs();
			handleInstalled(jobs);
		}
	}

	private synchronized void handleInstalled(List jobs) {
		int size = jobs.size();
		for (int i = 0; i < size; i++) {
			DownloadJob job = (DownloadJob) jobs.get(i);
			Logger.d("packagejob:" + job.getPackageName());
			// On a match, the job's notification is cancelled before the job is removed. The job's
			// notification id is still needed for the cancel.
			if (("package:" + (job.getPackageName())).equals(pkgName)) {
				notificationManager.cancel(job.getNotificationId());
				manager.removeJob(job);
				Logger.d("is our package ");
			} else
				Logger.d("not our package");
		}
	}
}

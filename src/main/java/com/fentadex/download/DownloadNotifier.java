/*
 * Turns a job's callbacks into system notifications and, when a Handler is given, into messages
 * for it. onProgress posts throttled progress notifications and messages that carry the percent
 * and the byte counts. onStateChanged acts only on states 4 and 5: it replaces the job's
 * notification with a finished or warning one, and for state 4 it also starts installing the file.
 */
package com.fentadex.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.fentadex.util.AppUtil;
import com.fentadex.util.Logger;

public class DownloadNotifier implements DownloadListener {
	private Notification.Builder builder;
	private Context context;
	private PendingIntent pendingIntent;
	private NotificationManager notificationManager;
	/**
	 * notifyCount counts the progress notifications already shown and is also the threshold for
	 * the next one.
	 */
	private int lastProgress = 0;
	private int notifyCount = 0;
	private Handler handler;

	public DownloadNotifier(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * A new builder is made on every call. Only the upload-done icon links the notification to the
	 * APK file, and only the warning icon makes the notification auto-cancel.
	 */
	private synchronized void showNotification(final DownloadJob job, final String tickerTxt, final String contentTitle, final String contentText,
			final int notificationId, final int iconId) {
		builder = new Notification.Builder(context);
		builder.setSmallIcon(iconId).setTicker(tickerTxt).setWhen(System.currentTimeMillis());
		if (iconId == android.R.drawable.stat_sys_upload_done) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(job.getFile()), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 1 with a view intent for the APK is used for a completed download.
			// Other notifications use request code 0 with an empty intent.
			pendingIntent = PendingIntent.getActivity(context, 1, intent, 0);
			builder.setContentText(contentText).setContentTitle(contentTitle).setContentIntent(pendingIntent)
					.setWhen(System.currentTimeMillis());
		} else {
			pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
			builder.setContentText(contentText).setContentTitle(contentTitle).setContentIntent(pendingIntent)
					.setWhen(System.currentTimeMillis());
		}
		Notification notification = builder.build();
		if (iconId == android.R.drawable.stat_sys_warning) {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		} else {
			notification.flags = Notification.FLAG_NO_CLEAR;
		}
		// notificationManager is assigned only at the top of onStateChanged, for any state. A
		// state change must therefore reach this notifier before the first progress notification.
		notificationManager.notify(notificationId, notification);
	}

	@Override
	public synchronized void onProgress(DownloadJob job) {
		lastProgress = job.getPercent();
		// The first call always notifies. After that, a notification is posted only when the
		// percent is below 100 and percent-1 is greater than notifyCount. Example: with
		// notifyCount at 10, 11% is skipped and 12% notifies and raises the count to 11.
		if ((lastProgress < 100 || 0 == notifyCount) && (0 == notifyCount || (lastProgress - 1) > notifyCount)) {
			notifyCount++;
			int notificationId = job.getNotificationId();
			showNotification(job, job.getName(), job.getName() + "", lastProgress + "", notificationId, android.R.drawable.stat_sys_download);
			if (handler != null) {
				Message msg = new Message();
				msg.what = lastProgress;
				msg.obj = new long[] { job.getDownloadedBytes(), job.getTotalLength() };
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public synchronized void onStateChanged(DownloadJob job, int state) {
		int notificationId;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		switch (state) {
		case 4:
			if (handler != null) {
				// -8888 signals completion and -9999 signals state 5. These negative values cannot
				// be confused with the 0 to 100 percent that onProgress sends in the message's
				// what field.
				handler.sendEmptyMessage(-8888);
			}
			notificationId = job.getNotificationId();
			// The progress notification is cancelled and then shown again under the same id, with
			// the done icon. After that, AppUtil.installApk is called with the downloaded file.
			notificationManager.cancel(notificationId);
			Logger.d("" + job.getFile().getAbsolutePath());
			showNotification(job, job.getName(), job.getName() + "", "", notificationId, android.R.drawable.stat_sys_upload_done);
			AppUtil.installApk(job.getContext(), job.getFile());
			break;
		case 5:
			if (handler != null) {
				handler.sendEmptyMessage(-9999);
			}
			notificationId = job.getNotificationId();
			notificationManager.cancel(notificationId);
			showNotification(job, job.getName(), job.getName() + "", "", notificationId, android.R.drawable.stat_sys_warning);
			break;
		}
	}
}

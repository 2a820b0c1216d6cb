/*
 * Static helpers that build one of the SDK's dialogs, apply its cancel settings and show it. Each
 * returns the dialog so the caller can update or dismiss it.
 */
package com.fentadex.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Builds the SDK's dialogs. Every dialog returned here is already showing.
 */
public class DialogFactory {

	/**
	 * Same as createLoadingDialog, for callers holding an Activity.
	 */
	public static LoadingDialog create(Activity activity, String message, boolean cancelable) {
		return createLoadingDialog(activity, message, cancelable);
	}

	/**
	 * Spinner with a message. When cancelable is false, back does not close it.
	 */
	public static LoadingDialog createLoadingDialog(Context context, String message, boolean cancelable) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		// Touching outside never closes the spinner, whatever cancelable says.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	public static DownloadProgressDialog createProgressDialog(Activity activity) {
		DownloadProgressDialog dialog = new DownloadProgressDialog(activity);
		// Back cannot close the progress dialog, so only the caller's dismiss removes it.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * The update listener is handed straight to the dialog. Its cancel settings are left as the
	 * dialog's own.
	 */
	public static UpdateNoticeDialog createUpdateNoticeDialog(Activity activity, View.OnClickListener updateListener) {
		UpdateNoticeDialog dialog = new UpdateNoticeDialog(activity, updateListener);
		dialog.show();
		return dialog;
	}
}

/*
 * Hands a WebView download to another app instead of downloading it; only the url is used, and the
 * user agent, type and length are ignored.
 */
package com.fentadex.sdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** A download link on the pay page (such as a wallet app) opens in the browser. */
class ChargeDownloadListener implements DownloadListener {
	final WebCharge activity;

	ChargeDownloadListener(WebCharge activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

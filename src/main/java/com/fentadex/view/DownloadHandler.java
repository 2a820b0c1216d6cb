/*
 * Handles WebView download requests from WebBrowserView. When a specific package is installed, it
 * launches that app instead of downloading. Otherwise it opens the download URL with an
 * ACTION_VIEW intent, so another app such as a browser handles it.
 */
package com.fentadex.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.fentadex.util.AppLauncher;
import com.fentadex.util.AppUtil;

/**
 * A custom DownloadListener to receive and handle download events.
 * */
class DownloadHandler implements DownloadListener {
	final WebBrowserView browser;
	DownloadHandler(WebBrowserView browser) {
		this.browser = browser;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		if (AppUtil
				.isPackageInstalled(browser.context, "com.fentadex.mg.mogu")) {
			AppLauncher.launchApp(browser.context, "com.fentadex.mg.mogu");
		} else {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
			browser.context.startActivity(intent);

		}
	}
}

/*
 * Loads every clicked link in the same WebView, whatever its host; returning true stops the
 * WebView from also handling the url itself.
 */
package com.fentadex.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps WebChargeActivity's links in its own WebView. */
class WebChargeActivityClient extends WebViewClient {
	final WebChargeActivity activity;

	WebChargeActivityClient(WebChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}

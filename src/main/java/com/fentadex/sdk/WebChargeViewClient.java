/*
 * Routes the pay page's navigation and ties the loading dialog to page loads. It keeps no state of
 * its own; it works on WebCharge's payCenter, urlHistory and progressDialog fields.
 */
package com.fentadex.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentadex.view.DialogFactory;

/**
 * WebCharge's page client. Links on the pay page's own host (payCenter) load in place and go on
 * the back history; links to another site (a bank or wallet page) open in WebChargeActivity, whose result
 * comes back to WebCharge.onActivityResult as request 0. A loading dialog shows while a page loads.
 */
class WebChargeViewClient extends WebViewClient {
	final WebCharge activity;

	/**
	 * url is the pay page's address; its host is already kept as activity.payCenter.
	 */
	WebChargeViewClient(WebCharge activity, String url) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
		// A url with no host gives null, which never equals payCenter, so such a url opens in
		// WebChargeActivity; payCenter itself must be non-null here.
		if (activity.payCenter.equals(Uri.parse(newUrl).getHost())) {
			activity.urlHistory.push(newUrl);
			view.loadUrl(newUrl);
		} else {
			Intent intent = new Intent(activity, WebChargeActivity.class);
			intent.putExtra("url", newUrl);
			activity.startActivityForResult(intent, 0);
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
		// Only one dialog at a time: redirects during a load do not stack dialogs, and none is
		// created for an activity that is finishing.
		if (!activity.isFinishing() && (activity.progressDialog == null || !activity.progressDialog.isShowing())) {
			activity.progressDialog = DialogFactory.createLoadingDialog(activity, "正在加载...", true);
		}
	}

	@Override
	public void onPageFinished(WebView view, String pageUrl) {
		activity.dismissDialog();
	}
}

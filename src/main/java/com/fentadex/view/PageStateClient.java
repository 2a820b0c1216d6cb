/*
 * Updates WebBrowserView's back and forward icons after each page load, based on the WebView's
 * history. It also stores the chosen icon file names in WebBrowserView's static fields, which
 * WebBrowserView.onClick reads when it rebuilds an icon on tap. Because those fields are static,
 * every browser instance shares the last written names.
 */
package com.fentadex.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentadex.util.BitmapLoader;

class PageStateClient extends WebViewClient {
	final WebBrowserView browser;
	
	PageStateClient(WebBrowserView browser) {
		this.browser = browser;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		super.onPageFinished(view, url);
		if (browser.webView.canGoBack()) {
			browser.backView.setBackground(BitmapLoader.loadDrawable(browser.context, "175mg_res/not_back.png"));
			WebBrowserView.backIconName = "not_back.png";
		} else {
			browser.backView.setBackground(BitmapLoader.loadDrawable(browser.context, "175mg_res/back.png"));
			WebBrowserView.backIconName = "back.png";
		}
		if (browser.webView.canGoForward())
		{
			browser.forwardView.setBackground(BitmapLoader.loadDrawable(browser.context, "175mg_res/not_forward.png"));
			WebBrowserView.forwardIconName = "not_forward.png";
		} else {
			browser.forwardView.setBackground(BitmapLoader.loadDrawable(browser.context, "175mg_res/forward.png"));
			WebBrowserView.forwardIconName = "forward.png";
		}

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Only delegates; the icons change when a page finishes, not when it starts.
		super.onPageStarted(view, url, favicon);
	}

}

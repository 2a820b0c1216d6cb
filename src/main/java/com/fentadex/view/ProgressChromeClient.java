/*
 * Drives WebBrowserView's horizontal progress bar from WebView load progress. Below 100 the bar is
 * shown with the current value; at 100 it becomes INVISIBLE, which keeps its 2 dp of layout space.
 */
package com.fentadex.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fentadex.util.Logger;

 class ProgressChromeClient extends WebChromeClient {
	final WebBrowserView browser;
	
	ProgressChromeClient(WebBrowserView browser) {
		this.browser = browser;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		Logger.d("progress" + newProgress);
		if (newProgress < 100) {
			browser.progressBar.setVisibility(View.VISIBLE);
			browser.progressBar.setProgress(newProgress);
		} else {
			browser.progressBar.setVisibility(View.INVISIBLE);
		}

	}

}

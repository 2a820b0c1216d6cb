/*
 * Links a WebView's page-load events to a progress spinner. The spinner becomes visible when a
 * load starts and is hidden again when the load finishes.
 */
package com.fentadex.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class AgreementWebClient extends WebViewClient {
    final AgreementPage owner;
    final ProgressBar progressBar;

    AgreementWebClient(AgreementPage owner, ProgressBar progressBar) {
        super();
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hidden on finish, so a completed load never leaves the spinner on screen.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Every start shows the spinner again, so a page that loads several times shows it each
        // time until its finish.
        progressBar.setVisibility(View.VISIBLE);
    }
}

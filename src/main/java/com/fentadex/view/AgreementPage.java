/*
 * Shows the user service agreement inside the parent's titled scrolling layout. The content area
 * gets a FrameLayout holding a full-size WebView with a centered spinner stacked on top of it. The
 * constructor builds the views and starts the load at once. AgreementWebClient then shows the
 * spinner when a page starts loading and hides it when the page finishes.
 */
package com.fentadex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

@SuppressLint("SetJavaScriptEnabled")
public class AgreementPage extends TitledScrollLayout {

    private Activity activity;

    public AgreementPage(Activity activity) {
        super(activity);
        this.activity = activity;
        // Runs right after super(activity) and uses the parent's titleBar and contentLayout
        // directly.
        loadAgreement();
    }

    public void loadAgreement() {
        titleBar.setTitle(" 用户服务协议");
        FrameLayout parentView = new FrameLayout(activity);
        // The frame fills the content area so the WebView inside it can take the full size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(parentView, layoutParams);
        WebView wv = new WebView(activity);
        wv.getSettings().setJavaScriptEnabled(true);
        ProgressBar pb = new ProgressBar(activity);
        pb.setInterpolator(activity, android.R.anim.linear_interpolator);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;
        // Hidden until AgreementWebClient.onPageStarted makes it visible.
        pb.setVisibility(View.GONE);
        // The WebView is added first so the spinner, added after it, draws above it in the
        // FrameLayout.
        parentView.addView(wv, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        parentView.addView(pb, progressParams);
        // The client is set before loadUrl so the first page's start and finish events reach the
        // spinner.
        wv.setWebViewClient(new AgreementWebClient(this,
                pb));
        wv.loadUrl("https://cdn.agreement.example/service.html");
    }

}

/*
 * Shows a web page in an in-app browser: a title bar above a RelativeLayout that stacks a thin
 * progress bar, the WebView, and a bottom bar with home, back, forward and refresh icons. The
 * constructor builds everything and starts loading url at once. The WebView reports load progress
 * to ProgressChromeClient and downloads to DownloadHandler. It reports page completion to
 * PageStateClient, which swaps the back and forward icons and records their names in the static
 * fields. onClick handles the four bar icons itself and passes only id 15 on to the listener from
 * setNavigationListener.
 */
package com.fentadex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fentadex.uicontrols.TitleBar;
import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.DensityUtil;

public class WebBrowserView extends LinearLayout implements OnClickListener {

	/**
	 * These fields are package-private so PageStateClient, ProgressChromeClient and
	 * DownloadHandler can reach the WebView, context, progress bar and icons.
	 */
	WebView webView;
	private OnClickListener clickListener;
	/**
	 * The page loaded at construction and reloaded by the home icon.
	 */
	public String url;
	Context context;
	ProgressBar progressBar;
	ImageView backView;
	ImageView forwardView;

	private TitleBar titleBar;
	/**
	 * Static, so shared by every instance. PageStateClient writes the current icon names after
	 * each page load, and onClick reads them when it rebuilds the back and forward drawables.
	 */
	public static String backIconName = "back.png";
	public static String forwardIconName = "forward.png";

	/**
	 * @param context 上下文
	 * @param url 要打开网页的地址
	 */
	public WebBrowserView(Context context, String url) {
		super(context);
		this.url = url;
		this.context = context;
		this.setOrientation(VERTICAL);
		// 布局
		RelativeLayout relativeLayout = new RelativeLayout(context);
		LinearLayout navigatorLayout = new LinearLayout(context);

		titleBar = new TitleBar(context);
		titleBar.setTitle("  游戏官网");
		addView(titleBar);

		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 2));
		progressBar.setId(4);
		progressLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 3);
		progressBar.setMax(100);
		progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeLayout.addView(progressBar, progressLayoutParams);

		// 导航栏
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		navigatorLayout.setBackgroundColor(0xfffcfcfc);
		navigatorLayout.setId(161);
		navigatorLayout.setGravity(Gravity.CENTER_VERTICAL);
		navigatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams navigatorLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 45));
		navigatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		navigatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		LinearLayout homeLayout = new LinearLayout(context);
		homeLayout.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Each of the four icon cells gets weight 1, so the bar splits into equal quarters.
		weightParams.weight = 1;
		ImageView homeView = new ImageView(context);
		homeView.setBackground(BitmapLoader
				.loadDrawable(context, "175mg_res/not_home.png"));
		// Ids 162 to 165 set on the four icons are the ones onClick switches on; changing an id
		// means changing its case.
		homeView.setId(165);
		homeView.setOnClickListener(this);
		homeLayout.addView(homeView);
		navigatorLayout.addView(homeLayout, weightParams);

		LinearLayout backLayout = new LinearLayout(this.context);
		backLayout.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		backView = new ImageView(context);
		backView.setBackground(BitmapLoader
				.loadDrawable(context, "175mg_res/back.png"));
		backView.setId(162);
		backView.setOnClickListener(this);
		LinearLayout.LayoutParams weightParams2 = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		weightParams2.weight = 1;
		backLayout.addView(backView);
		navigatorLayout.addView(backLayout, weightParams2);

		LinearLayout forwardLayout = new LinearLayout(context);
		forwardView = new ImageView(context);
		forwardLayout.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams weightParams3 = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		weightParams3.weight = 1;
		forwardView.setBackground(BitmapLoader.loadDrawable(context, "175mg_res/forward.png"));
		forwardView.setId(163);
		forwardView.setOnClickListener(this);
		forwardLayout.addView(forwardView);
		navigatorLayout.addView(forwardLayout, weightParams3);

		LinearLayout refreshLayout = new LinearLayout(context);
		LinearLayout.LayoutParams weightParams4 = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		refreshLayout.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		weightParams4.weight = 1;
		ImageView refreshView = new ImageView(context);
		refreshView.setBackground(BitmapLoader.loadDrawable(context, "175mg_res/notrefresh.png"));
		refreshView.setId(164);
		refreshView.setOnClickListener(this);
		refreshLayout.addView(refreshView);
		navigatorLayout.addView(refreshLayout, weightParams4);

		relativeLayout.addView(navigatorLayout, navigatorLayoutParams);
		// webView

		webView = new WebView(context);
		webView.setId(166);

		webView.setPadding(0, 0, 0, 0);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(0xffffffff);
		webView.requestFocus();
		webView.setBackgroundColor(0xffffffff);
		WebSettings ws = webView.getSettings();
		// JavaScript is on. Overview mode with a wide viewport zooms the page out to fit the
		// screen width, and the built-in zoom controls let the user zoom back in.
		ws.setJavaScriptEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setSaveFormData(true);
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);
		ws.setBuiltInZoomControls(true);

		// 页面加载完成后更新前进/后退按钮
		webView.setWebViewClient(new PageStateClient(this));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Placing the WebView below the progress bar (id 4) and above the bottom bar (id 161)
		// makes it fill the space between them.
		lp.addRule(RelativeLayout.BELOW, 4);
		lp.addRule(RelativeLayout.ABOVE, 161);
		// Both clients are set before loadUrl, so the first load already reports progress and
		// completion.
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.loadUrl(url);

		// The WebView's own id 166 has no case in onClick, so its clicks fall to default and do
		// nothing.
		webView.setOnClickListener(this);
		webView.setDownloadListener(new DownloadHandler(this));
		relativeLayout.addView(webView, lp);
		addView(relativeLayout);
	}

	public void setNavigationListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		// Each icon tap first replaces the icon with a drawable built from two asset names, then
		// acts on the WebView. Back and forward only move when the history allows it.
		switch (v.getId()) {
		case 15:
			// Requires setNavigationListener to have been called first, since the listener is used
			// here without a null check.
			clickListener.onClick(v);
			break;
		// 后退
		case 162:

			// backIconName holds whatever PageStateClient last chose, so the second asset depends
			// on the history state at the last page finish.
			v.setBackground(AppUtil.createAssetDrawable(context,
					"comfrie_back.png", backIconName));

			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		// 前进
		case 163:
			v.setBackground(AppUtil.createAssetDrawable(context,"comfrie_forward.png",forwardIconName));
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		// 回到初始界面
		case 165:
			v.setBackground(AppUtil.createAssetDrawable(context,"home.png","not_home.png"));
			// Home loads the url given at construction, unlike refresh, which reloads the current
			// page.
			webView.loadUrl(url);
			break;
		case 164:
			v.setBackground(AppUtil.createAssetDrawable(context,"refresh.png","notrefresh.png"));
			webView.reload();
			break;
		default:
			break;
		}
	}

}

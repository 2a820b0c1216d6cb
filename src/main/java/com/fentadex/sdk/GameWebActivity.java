/*
 * Hosts a WebBrowserView that loads the configured game URL when a game config exists, and a fixed
 * fallback address otherwise. Any click reported through the view's navigation listener, and the
 * back key, finish the activity.
 */
package com.fentadex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.fentadex.view.WebBrowserView;

public class GameWebActivity extends Activity implements View.OnClickListener
{
	WebBrowserView webView;
	
	protected void showView(View view)
	{
		setContentView(view);
		view.requestFocus();
	}

	@Override
	public void onClick(View view)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		if(MatrixGameAppService.gameConfig != null)
			webView = new WebBrowserView(this, MatrixGameAppService.gameConfig.gameGlURL);
		else
			webView = new WebBrowserView(this, "http://www.portal.example/");
		webView.setNavigationListener(this);
		showView(webView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}

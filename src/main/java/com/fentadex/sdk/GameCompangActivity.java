/*
 * Shows one of two panels in a full-size vertical LinearLayout, chosen by the intent's "type"
 * extra: 1 builds a ContactPanel and 2 an AgreementPage. Any other value sets no content view.
 * Each panel is sized to the screen, with more margin in landscape, and shown through showView,
 * which hides the title view and sets a nine-patch window background. Any click delivered to this
 * activity, and the back key, finish it.
 */
package com.fentadex.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentadex.util.BitmapLoader;
import com.fentadex.util.ScreenUtil;
import com.fentadex.view.AgreementPage;
import com.fentadex.view.ContactPanel;

public class GameCompangActivity extends Activity implements View.OnClickListener
{
	protected void showView(View view)
	{
		findViewById(android.R.id.title).setVisibility(View.GONE);
		getWindow().setBackgroundDrawable(BitmapLoader.loadNinePatch(this,"login_textinput_bg.9.png"));
		setContentView(view);
		view.requestFocus();
	}
	
	@Override
	public void onClick(View view)
	{
	    finish();
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle bundle)
	{
	    super.onCreate(bundle);
	    this.setFinishOnTouchOutside(false);
	    // A missing extra gives 0, which reaches default and sets no content view.
	    int type = getIntent().getIntExtra("type", 0);
	    int orientation = getResources().getConfiguration().orientation;
	    switch(type)
	    {
	    case 1:
	        {
	            ContactPanel contactpanel = new ContactPanel(this);
	            contactpanel.setClickListener(this);
	            LinearLayout contactlayout = new LinearLayout(this);
	            contactlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	            contactlayout.setOrientation(LinearLayout.VERTICAL);
	            // Landscape trims dp(80) from the width and dp(40) from the height, and portrait
	            // uses the full width with dp(50) trimmed from the height. Example: with getWidth
	            // 1920 and dp(this, 80) returning 80, the panel is 1840 wide.
	            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
	            {
	                contactlayout.removeAllViews();
	                contactlayout.addView(contactpanel,
                        ScreenUtil.getWidth(this) - ScreenUtil.dp(this, 80),ScreenUtil.getHeight(this) - ScreenUtil.dp(this, 40));
	            } else
	            {
	                contactlayout.removeAllViews();
	                contactlayout.addView(contactpanel,
	                		ScreenUtil.getWidth(this),ScreenUtil.getHeight(this)- ScreenUtil.dp(this, 50));
	            }
	            showView(contactlayout);
	        }
	        
	    	break;
	    case 2:
	        {
	            LinearLayout argeement_layout = new LinearLayout(this);
	            argeement_layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	            argeement_layout.setOrientation(LinearLayout.VERTICAL);
	            AgreementPage agreementpage = new AgreementPage(this);
	            // The agreement page uses setOnClickListener rather than setClickListener, so a
	            // tap on the page itself reaches onClick and finishes.
	            agreementpage.setOnClickListener(this);
	            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
	            {
	                argeement_layout.removeAllViews();
	                // The agreement page trims only dp(25) from the height in landscape, against
	                // dp(40) for the contact panel.
	                argeement_layout.addView(agreementpage, ScreenUtil.getWidth(this) - ScreenUtil.dp(this, 80),ScreenUtil.getHeight(this) - ScreenUtil.dp(this, 25));
	            } else
	            {
	                argeement_layout.removeAllViews();
	                argeement_layout.addView(agreementpage, ScreenUtil.getWidth(this),ScreenUtil.getHeight(this)- ScreenUtil.dp(this, 50));
	            }
	            showView(argeement_layout);
	        }
	// Case 2 has no break and falls into default, which only breaks, so the outcome is the same.
	default:
	    	break;
	    }
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes directly and consumes the event, and other keys get the default handling.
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

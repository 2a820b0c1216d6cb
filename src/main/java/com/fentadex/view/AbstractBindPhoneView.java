/*
 * Provides an abstract vertical panel for phone-binding screens: a title bar above a scroll view
 * whose single vertical child, contentLayout, is centered horizontally and holds the subclass
 * content. Subclasses implement error display, the input hint and input enabling, and must call
 * buildLayout themselves, because the constructor does not. Views that register this class as
 * their click listener have their clicks logged and then forwarded to the listener given to
 * setClickListener.
 */
package com.fentadex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fentadex.uicontrols.TitleBar;
import com.fentadex.util.Logger;

/**
 * Base for phone-binding screens. Subclasses supply error display, the input hint and whether
 * input is enabled. Clicks go to the listener set by setClickListener.
 */
public abstract class AbstractBindPhoneView extends LinearLayout implements OnClickListener{
	protected Context context;
	protected OnClickListener clickListener;
	
	/**
	 * Both stay null until buildLayout runs.
	 */
	TitleBar titleBar;
	LinearLayout contentLayout;
	
	public AbstractBindPhoneView(Context context) {
		super(context);
		this.context = context;
		
	}
	
	protected void buildLayout(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		
		this.setBackgroundColor(0xffffffff);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		

		//标题栏
		titleBar = new TitleBar(context);
		addView(titleBar);

		// This later call replaces the white set above, so the panel ends up with the same light
		// grey as the scroll view.
		this.setBackgroundColor(0xfffafafa);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 
                LayoutParams.FILL_PARENT);
		ScrollView contentView = new ScrollView(context);
		
		this.addView(contentView, llp);

		contentView.setBackgroundColor(0xfffafafa);


		contentLayout = new LinearLayout(context);	
		
		contentView.addView(contentLayout, llp);
		
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		
	}
	
	public abstract void showError(String error);
	
	public abstract void setInputHint(String hint);
	
	public abstract void setInputEnabled(boolean enabled);
	
	public void setClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		Logger.d(v.getId() + "BindingMobilePhoneAbstractView>>>");
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

}

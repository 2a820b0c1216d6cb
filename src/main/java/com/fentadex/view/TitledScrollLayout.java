/*
 * Builds, in its constructor, a vertical layout with a title bar on top and a scroll view below.
 * The scroll view's single vertical child, contentLayout, centers its content horizontally.
 * Because the layout is built before the constructor returns, subclasses can use titleBar,
 * contentLayout and context right after calling super.
 */
package com.fentadex.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fentadex.uicontrols.TitleBar;

public class TitledScrollLayout extends LinearLayout {

	protected TitleBar titleBar;
	protected LinearLayout contentLayout;
	protected Context context;
	
	
	public TitledScrollLayout(Activity activity) {
		super(activity);
		context = activity;
		buildLayout();
	}
	private void buildLayout() {
		this.setOrientation(LinearLayout.VERTICAL);
		titleBar = new TitleBar(context);
		addView(titleBar);
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 
                LayoutParams.FILL_PARENT);
		ScrollView contentView = new ScrollView(context);
		
		this.addView(contentView, llp);
		contentView.setBackgroundColor(0xfffafafa);
		
		contentLayout = new LinearLayout(context);
		// The same FILL_PARENT params object serves both the scroll view and its child.
		contentView.addView(contentLayout, llp);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	}
}

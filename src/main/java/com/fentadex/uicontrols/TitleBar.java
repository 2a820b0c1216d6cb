/*
 * Builds a title bar 40 dp high holding a back button, a centred icon and title, and a close
 * button that starts hidden. The bar itself is vertical and holds a single horizontal row, which a
 * weight stretches to fill the height. Clicks on either button are forwarded to the context when
 * it implements View.OnClickListener, so the hosting activity handles them. Both buttons carry the
 * same id: 40001 from buildLayout, or whatever value is later passed to setId. setTitle,
 * setBackVisibility and setCloseVisibility change the built views in place.
 */
package com.fentadex.uicontrols;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.util.AppUtil;
import com.fentadex.util.BitmapLoader;
import com.fentadex.util.DensityUtil;

/**
 * 标题栏
 * 
 */
public class TitleBar extends LinearLayout implements View.OnClickListener{
	private Context context = null;
	TextView titleText = null;
	ImageView backButton = null;
	ImageView closeButton = null;
	ImageView titleIcon;

	public TitleBar(Context context) {
		super(context);
		this.context = context;
		this.buildLayout();
	}

	private void buildLayout() {
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dipToPx(context, 40)));
		this.setBackgroundColor(0xfffcfcfc);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.VERTICAL);

		// 默认布局
		LinearLayout rl = new LinearLayout(context);

		rl.setOrientation(LinearLayout.HORIZONTAL);

		rl.setGravity(Gravity.CENTER_VERTICAL);

		// Height 0 with weight 1 makes the row fill the whole 40 dp of the bar.
		LayoutParams rl3 = new LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		rl3.weight = 1;
		this.addView(rl, rl3);
		
		View line = new View(context);
		line.setBackgroundColor(0xffc7c7c7);
		
		backButton = new ImageView(context);
		backButton.setImageDrawable(AppUtil.createAssetDrawable(context,
				"fanhui2_03.png", "fanhui_03.png"));
		LayoutParams rlB = new LayoutParams(DensityUtil.dipToPx(context, 30), DensityUtil.dipToPx(context, 30));
		
		rlB.leftMargin = DensityUtil.dipToPx(context, 10);
		// closeButton is given the same id below, so a click handler cannot tell the two buttons
		// apart by id.
		backButton.setId(40001);
		backButton.setOnClickListener(this);
		
		rl.addView(backButton, rlB);

		LinearLayout tabTitles = new LinearLayout(context);
		tabTitles.setOrientation(LinearLayout.HORIZONTAL);
		tabTitles.setGravity(Gravity.CENTER);

		//标题的logo
		titleIcon =new ImageView(context);
		titleIcon.setImageDrawable(BitmapLoader.loadDrawable(context,
				"175mg_res/main_icon.png"));
		titleIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		titleText = new TextView(context);
		
		
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(0xff000000);
		titleText.setTextSize(16);
		LayoutParams titleIconB = new LayoutParams(DensityUtil.dipToPx(context, 25), DensityUtil.dipToPx(context,
				25));
		// The negative margin draws the icon 40 dp to the left of where the centred group would
		// place it; updateIconLayout later removes this offset.
		titleIconB.leftMargin = -DensityUtil.dipToPx(context, 40);
		titleIconB.topMargin = DensityUtil.dipToPx(context, 0);
		
		tabTitles.addView(titleIcon, titleIconB);
		tabTitles.addView(titleText, LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);

		// Width 0 with weight 1 gives the icon and title group all the width left between the two
		// buttons.
		LayoutParams rlT = new LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
		rlT.weight = 1;
		rl.addView(tabTitles, rlT);

		closeButton = new ImageView(context);
		closeButton.setImageDrawable(AppUtil.createAssetDrawable(context,
				"close_press.png", "close.png"));
		LayoutParams rlC = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlC.rightMargin = DensityUtil.dipToPx(context, 10);
		closeButton.setId(40001);
		closeButton.setOnClickListener(this);
		// Hidden until a caller passes View.VISIBLE to setCloseVisibility.
		closeButton.setVisibility(View.GONE);
		rl.addView(closeButton, rlC);

	}
	
	/**
	 * Replaces the icon's layout params, dropping the -40 dp left offset and adding a 10 dp gap
	 * before the title text.
	 */
	public void updateIconLayout() {
		LayoutParams titleIconB = new LayoutParams(DensityUtil.dipToPx(context, 25), DensityUtil.dipToPx(context,
				25));
		titleIconB.rightMargin = DensityUtil.dipToPx(context, 10);
		titleIconB.topMargin = DensityUtil.dipToPx(context, 0);

		titleIcon.setLayoutParams(titleIconB);
	}

	public void setCloseVisibility(int visibility){
		closeButton.setVisibility(visibility);
	}
	
	public void setTitle(String title){
		titleText.setText(title);
	}

	public void setBackVisibility(int visibility) {
		backButton.setVisibility(visibility);
		
	}
	@Override
	public void onClick(View v) {
		// If the context does not implement OnClickListener, clicks are silently ignored.
		if (context instanceof OnClickListener)
			((OnClickListener) context).onClick(v);
	}
	//设置back按钮和close按钮的id值
	@Override
	public void setId(int id) {
		// super.setId is not called, so the bar's own id is unchanged; only the two buttons take
		// the new value.
		backButton.setId(id);
		closeButton.setId(id);
	}
}

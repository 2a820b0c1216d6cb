/*
 * Builds a check box from an image icon and a text label laid out in a horizontal row. A click on
 * either view flips the checked flag and swaps the icon between the pressed and plain asset
 * images. It then notifies the listener set by setOnToggleListener, passing the row itself as the
 * view. setChecked changes the state and the icon without calling that listener.
 */
package com.fentadex.uicontrols;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.util.BitmapLoader;
import com.fentadex.util.DensityUtil;

/**
 * 复选框
 * 
 */
public class CheckBoxRow extends LinearLayout implements View.OnClickListener {

	private ImageView checkBox;
	private Context context;
	private String text;
	private TextView label;
	/**
	 * Optional; while null, clicks only toggle the flag and the icon.
	 */
	private View.OnClickListener clickListener;
	private boolean checked;

	public CheckBoxRow(Context context, String text) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.context = context;
		this.text = text;
		buildViews();

	}

	private void buildViews() {
		this.setGravity(Gravity.CENTER_VERTICAL);

		// 图标
		LinearLayout.LayoutParams iconParen = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = DensityUtil.dipToPx(context, 5);
		iconParen.setMargins(margin, margin, margin, margin);
		checkBox = new ImageView(context);
		checkBox.setOnClickListener(this);
		checked = false;
		// The row always starts unchecked, so the plain login_check image is shown first.
		updateIcon(checked);

		// 标题
		label = new TextView(context);
		label.setOnClickListener(this);
		LinearLayout.LayoutParams textParen = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The label needs only a left margin, because the icon already has 5 dp on every side,
		// giving about 10 dp between them.
		textParen.leftMargin = DensityUtil.dipToPx(context, 5);
		label.setText(text);
		label.setTextColor(0xff999999);
		label.setTextSize(14);
		label.setOnClickListener(this);

		this.addView(checkBox, iconParen);
		this.addView(label, textParen);

	}

	private void updateIcon(boolean pressed) {
		if (pressed)
			checkBox.setBackground(BitmapLoader.loadDrawable(context,
					"175mg_res/login_check_pressed.png"));
		else
			checkBox.setBackground(BitmapLoader.loadDrawable(context,
					"175mg_res/login_check.png"));
	}

	public void setOnToggleListener(OnClickListener listener) {
		clickListener = listener;
	}

	public void setChecked(boolean state) {
		checked = state;
		updateIcon(state);
	}

	@Override
	public void onClick(View v) {
		// The state flips before the listener runs, and the listener receives the row rather than
		// the child that was tapped.
		checked = !checked;
		updateIcon(checked);
		if (clickListener != null)
			clickListener.onClick(this);
	}

}

/*
 * Builds one horizontal list row in code: a single-line grey title followed by a 16dp delete icon
 * loaded from an asset image. Both children are public so an adapter can set the title text and
 * attach a click listener after construction.
 */
package com.fentadex.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.util.BitmapLoader;
import com.fentadex.util.DensityUtil;

class DeleteItemView extends LinearLayout {

	public TextView titleView;
	public TextView deleteButton;

	public DeleteItemView(Context context) {

		super(context);

		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setPadding(0, DensityUtil.dpToPx(context, 10), 0,
				DensityUtil.dpToPx(context, 10));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		this.setGravity(Gravity.CENTER_VERTICAL);

		titleView = new TextView(context);
		titleView.setSingleLine(true);
		titleView.setHorizontallyScrolling(true);
		// Weight 1 gives the title all the width left after the icon and the margins, so the icon
		// stays at the right edge however long the title is.
		params.weight = 1;
		params.leftMargin = DensityUtil.dpToPx(context, 55);
		titleView.setTextSize(15);
		titleView.setTextColor(0xff6D6D6D);
		addView(titleView, params);

		deleteButton = new TextView(context);

		// A fixed 16dp square, converted to pixels for the current screen density.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 16), DensityUtil.dpToPx(context, 16));

		buttonParams.rightMargin = DensityUtil.dpToPx(context, 15);
		deleteButton.setGravity(Gravity.CENTER_VERTICAL);
		deleteButton.setBackground(BitmapLoader.loadDrawable(context,
				"175mg_res/rubbish.png"));
		addView(deleteButton, buttonParams);
	}
}

/*
 * Lays out one expense record row in code as four centered, single-line, 12sp grey text columns:
 * time, name, status and amount. One LayoutParams object is edited between children and copied for
 * each addView. This gives the time column weight 2 and the others weight 1, so time gets two
 * fifths of the spare width.
 */
package com.fentadex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.util.DensityUtil;

class RecordItemView extends LinearLayout {

	public TextView timeView;
	public TextView nameView;
	public TextView statusView;
	public TextView amountView;

	public RecordItemView(Context context) {
		super(context);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setPadding(DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.setGravity(Gravity.CENTER_VERTICAL);
		params.leftMargin = DensityUtil.dpToPx(context, 10);
		timeView = new TextView(context);
		timeView.setHorizontallyScrolling(true);
		timeView.setSingleLine(true);
		timeView.setTextColor(0xff6D6D6D);
		timeView.setGravity(Gravity.CENTER);
		// Time is the only column that ends with an ellipsis when its text does not fit.
		timeView.setEllipsize(TextUtils.TruncateAt.END);
		timeView.setTextSize(12);
		params.weight = 2;
		// The copy matters: passing params itself would let the later weight and margin edits
		// change this child too.
		addView(timeView, new LinearLayout.LayoutParams(params));

		nameView = new TextView(context);
		nameView.setHorizontallyScrolling(true);
		nameView.setSingleLine(true);
		nameView.setTextColor(0xff6D6D6D);
		nameView.setGravity(Gravity.CENTER);
		nameView.setTextSize(12);
		params.weight = 1;
		addView(nameView, new LinearLayout.LayoutParams(params));

		statusView = new TextView(context);
		statusView.setHorizontallyScrolling(true);
		statusView.setSingleLine(true);
		statusView.setTextColor(0xff6D6D6D);
		statusView.setGravity(Gravity.CENTER);
		statusView.setTextSize(12);
		params.weight = 1;
		addView(statusView, new LinearLayout.LayoutParams(params));

		amountView = new TextView(context);
		amountView.setHorizontallyScrolling(true);
		amountView.setSingleLine(true);
		amountView.setTextColor(0xff6D6D6D);
		amountView.setGravity(Gravity.CENTER);
		amountView.setTextSize(12);
		// Only the amount column gets a 5dp left margin; the three columns before it keep the 10dp
		// set above.
		params.leftMargin = DensityUtil.dpToPx(context, 5);
		params.weight = 1;
		addView(amountView, new LinearLayout.LayoutParams(params));
	}
}

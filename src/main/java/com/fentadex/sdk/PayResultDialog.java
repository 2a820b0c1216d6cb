/*
 * Builds a small dialog in code: a rounded panel holding a title, the result's desc text and one
 * button. When the button is pressed, only a paid result (statusCode 1) finishes WebCharge; a
 * cancelled or failed result leaves the pay page open.
 */
package com.fentadex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.util.AppUtil;
import com.fentadex.util.DensityUtil;
import com.fentadex.util.GradientDrawables;

/**
 * Shows the pay result when a pay screen returns to WebCharge. Its button closes the dialog; after
 * a payment it also closes the pay page, which hands the result to the game.
 */
class PayResultDialog extends Dialog implements View.OnClickListener {
	final WebCharge activity;
	final PaymentCallbackInfo result;

	PayResultDialog(WebCharge activity, Context context, PaymentCallbackInfo result) {
		super(context);
		this.activity = activity;
		this.result = result;
		// requestFeature must run before setContentView, which happens at the end of the
		// constructor, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent window background lets the panel's own rounded background show
		// instead of the default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setBackground(GradientDrawables.createCornerGradient(0xfff8f8f8, 7, 0));
		// The padding is 20 dp at the sides and 15 dp at top and bottom; at density 2 that is 40
		// and 30 px.
		contentLayout.setPadding(DensityUtil.dpToPx(context, 20), DensityUtil.dpToPx(context, 15),
				DensityUtil.dpToPx(context, 20), DensityUtil.dpToPx(context, 15));

		TextView titleView = new TextView(context);
		titleView.setTextColor(0xffff5400);
		titleView.setText("支付结果");
		titleView.setTextSize(18);
		contentLayout.addView(titleView);

		TextView descView = new TextView(context);
		descView.setTextColor(0xff000000);
		descView.setText(result.desc);
		descView.setTextSize(16);
		LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		descParams.topMargin = DensityUtil.dpToPx(context, 15);
		contentLayout.addView(descView, descParams);

		Button okBtn = new Button(context);
		okBtn.setBackground(AppUtil.createSecondaryDrawable(context, 0xffff5400, 0xffff6e27, 7));
		okBtn.setText("确定");
		okBtn.setTextColor(0xffffffff);
		okBtn.setTextSize(16);
		okBtn.setOnClickListener(this);
		// The button has a fixed size of 200 by 40 dp; at density 1.5 that is 300 by 60 px.
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 200), DensityUtil.dpToPx(context, 40));
		btnParams.topMargin = DensityUtil.dpToPx(context, 15);
		contentLayout.addView(okBtn, btnParams);
		setContentView(contentLayout);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the activity may finish, so it is not left attached to a
		// finishing window.
		dismiss();
		if (result.statusCode == 1) {
			activity.finish();
		}
	}
}

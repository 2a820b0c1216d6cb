/*
 * Builds the login progress dialog in code: a title-less, transparent window holding a rounded,
 * padded vertical panel with a loading animation above a message text. The constructor also stores
 * that animation in the activity's loading field, so the activity and dialog share one Loading
 * view.
 */
package com.fentadex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.util.DensityUtil;
import com.fentadex.util.GradientDrawables;
import com.fentadex.view.Loading;

class LoadingDialog extends Dialog {

	Context context;
	final LoginActivity activity;
	Dialog dialog;
	private LinearLayout container;
	private Drawable background;
	TextView messageView;

	public LoadingDialog(LoginActivity activity, Context context) {
		super(context);

		this.activity = activity;
		this.context = context;
		this.dialog = this;
		// requestFeature must run before setContentView, so the title is removed first.
		this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (container == null) {
			container = new LinearLayout(this.context);
			container.setOrientation(LinearLayout.VERTICAL);
			container.setGravity(Gravity.CENTER);
			// Padding is converted from dp to pixels: 45 dp left and right, 20 dp top and bottom.
			container.setPadding(DensityUtil.dip2px(this.context, 45),
					DensityUtil.dip2px(this.context, 20), DensityUtil.dip2px(this.context, 45),
					DensityUtil.dip2px(this.context, 20));
			if (background == null) {
				background = GradientDrawables.createCornerGradient(-460552,
						7, 0);
			}
			container.setBackground(background);

			messageView = new TextView(this.context);
			messageView.setGravity(Gravity.CENTER_HORIZONTAL);
			messageView.setTextColor(Color.BLACK);
			messageView.setText("正在登录");
			messageView.setTextSize(14);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			activity.loading = new Loading(this.context);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The animation sits 5 dp below the top padding and the text 10 dp below the
			// animation.
			params1.topMargin = DensityUtil.dip2px(activity, 5);
			params2.topMargin = DensityUtil.dip2px(activity, 10);
			container.addView(activity.loading, params1);
			container.addView(messageView, params2);
		}
		// The window shows only the panel, and the transparent window background lets its rounded
		// corners show.
		dialog.setContentView(container);

	}
}

/*
 * Builds a fixed-width download card. It holds a status line, a horizontal progress bar scaled
 * from 0 to 100, a row with the percentage on the left and the size on the right, and a cancel
 * button. The owner pushes state in through updateProgress and updateSize, which only set view
 * contents, so like any view change they must run on the UI thread. Cancel clicks reach onClick,
 * which forwards them to the listener given by setCancelListener; until one is set, clicks are
 * ignored.
 */
package com.fentadex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.util.AppUtil;
import com.fentadex.util.DensityUtil;
import com.fentadex.util.GradientDrawables;

public class DownloadProgressView extends LinearLayout implements View.OnClickListener {

	
	private LinearLayout rootLayout = null;
	private ProgressBar progressBar = null;
	private TextView percentView = null;
	private TextView sizeView = null;
	private Button cancelButton = null;
	/**
	 * Null until setCancelListener runs; the button only forwards clicks and dismisses nothing
	 * itself.
	 */
	private View.OnClickListener cancelListener;
	
	public DownloadProgressView(Context ctx) {
		super(ctx);
		rootLayout = new LinearLayout(ctx);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable gd = GradientDrawables.createLinearGradient(0xffffffff, 0xffffffff, 7, 0);
		rootLayout.setBackground(gd);
		
		// The card is 240 dip wide and as tall as its children; this outer layout wraps around it.
		addView(rootLayout, new LinearLayout.LayoutParams(DensityUtil.dipToPx(ctx, 240),
				LayoutParams.WRAP_CONTENT));
		
		LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statusParams.gravity = Gravity.CENTER;
		statusParams.topMargin = DensityUtil.dipToPx(ctx, 20);
		TextView statusText = new TextView(ctx);
		statusText.setTextColor(0xff8ab704);
		statusText.setText("正在下载中,请稍候...");
		statusText.setTextSize(14);
		
		
		rootLayout.addView(statusText, statusParams);
		
		
		LinearLayout.LayoutParams progressParams =  new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(ctx, 200), DensityUtil.dipToPx(ctx, 11));
		progressParams.gravity = Gravity.CENTER;
		// Given in raw pixels rather than through dipToPx, so this gap changes with screen
		// density.
		progressParams.topMargin = 80;
		
		gd = GradientDrawables.createLinearGradient(0xffebebef, 0xffebebef, 7, 0);
	
		GradientDrawable topDrawable = GradientDrawables.createLinearGradient(0xff659e03, 0xffadcf05, 7, 0);
		// The bar sets the drawable's level from progress over max, and the clip shows that share
		// from the left: progress 25 reveals the left quarter of the gradient.
		ClipDrawable clip = new ClipDrawable(topDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		progressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setProgressDrawable(clip);
		progressBar.setBackground(gd);
		// With max 100, the progress value is a percentage and matches the label written by
		// updateProgress.
		progressBar.setMax(100);
		
		rootLayout.addView(progressBar, progressParams);
		
		// RelativeLayout lets the percent label pin to the left edge and the size label to the
		// right edge within one row.
		RelativeLayout percentSizeLayout = new RelativeLayout(ctx);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		
		params.leftMargin = 60;
		params.rightMargin = 60;
		
		rootLayout.addView(percentSizeLayout, params);
		
		RelativeLayout.LayoutParams percentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		percentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		percentView = new TextView(ctx);
		percentView.setTextColor(Color.GRAY);
		percentView.setTextSize(11);
		percentView.setText("");
		percentSizeLayout.addView(percentView, percentParams);
		
		
		RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		sizeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		
		sizeView = new TextView(ctx);
		sizeView.setTextColor(Color.GRAY);
		sizeView.setTextSize(11);
		sizeView.setText("");
		
		percentSizeLayout.addView(sizeView, sizeParams);
		
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		cancelParams.topMargin = DensityUtil.dipToPx(ctx, 20);
		cancelParams.bottomMargin = DensityUtil.dipToPx(ctx, 20);
		
		RelativeLayout cancelLayout = new RelativeLayout(ctx);
		
		cancelLayout.setGravity(Gravity.CENTER);
		rootLayout.addView(cancelLayout,cancelParams);
		
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(ctx, 80),  DensityUtil.dipToPx(ctx, 36));
		
		cancelButton = new Button(ctx);
		
		cancelButton.setBackground(AppUtil.createUpdateButtonDrawable(ctx));
		
		
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setText("取消");
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setTextSize(14);
		cancelButton.setSingleLine();
		// The id travels with the view passed to the listener, so the listener can tell this
		// button apart.
		cancelButton.setId(107);
		cancelButton.setGravity(Gravity.CENTER);
		
		
		cancelButton.setOnClickListener(this);
		
		cancelLayout.addView(cancelButton, btnParams);
		
	}
	
	/**
	 * Example: 42 fills 42 of the 100 steps and shows 42%. The bar clamps values outside 0 to 100,
	 * but the label prints the raw number, such as 120%.
	 */
	public void updateProgress(int progress){
		progressBar.setProgress(progress);
		percentView.setText(progress + "%");
	}
	
	public void setCancelListener(OnClickListener l){
		cancelListener = l;
	}

	// sizeInfos[0] is the downloaded amount, sizeInfos[1] the total
	public void updateSize(long[] sizeInfos) {
		 // Needs an array of at least two elements, or the indexing throws. Example: {512, 2048}
		 // shows 512/2048, with no unit conversion.
		 sizeView.setText(Long.toString(sizeInfos[0]) + "/" + Long.toString(sizeInfos[1]));
	}

	@Override
	public void onClick(View v) {
		if(cancelListener != null){
			cancelListener.onClick(v);
		}
	}
}

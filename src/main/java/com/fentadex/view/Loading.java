package com.fentadex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentadex.util.BitmapLoader;
import com.fentadex.util.DensityUtil;

/**
 * Vertical container holding one horizontal row of four dots; a background LoadingAnimator
 * highlights one dot at a time.
 */
public class Loading extends LinearLayout {

	ImageView[] dots;
	boolean stopped = false;
	Drawable normalDot;
	Drawable activeDot;
	Context context;

	public Loading(Context context) {
		this(context, null);
	}

	public Loading(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Field initializers run after super() but before the constructor body, so the handler already
	 * exists when initViews starts the animator thread that posts to it.
	 */
	Handler handler = new DotHandler(this);

	private int dp(int value) {
		return DensityUtil.dip2px(this.context, value);
	}

	private void initViews() {
		this.setOrientation(VERTICAL);
		ImageView dot1 = new ImageView(this.context);
		ImageView dot2 = new ImageView(this.context);
		ImageView dot3 = new ImageView(this.context);
		ImageView dot4 = new ImageView(this.context);

		dots = new ImageView[4];
		dots[0] = dot1;
		dots[1] = dot2;
		dots[2] = dot3;
		dots[3] = dot4;

		LinearLayout dotsLayout = new LinearLayout(this.context);
		dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Null on first construction; one drawable instance is shared by all four dots.
		if (normalDot == null) {
			normalDot = BitmapLoader.loadDrawable(context, "175mg_res/dian_05.png");
		}
		for (ImageView view : dots) {
			view.setImageDrawable(normalDot);
			view.setPadding(dp(3), dp(3), dp(3), dp(3));
			dotsLayout.addView(view);
		}
		this.addView(dotsLayout);

		LoadingAnimator animator = new LoadingAnimator(this);
		animator.start();
	}

	/** Taken off its window (its dialog closed or screen gone), the view stops its animator too. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopped = true;
	}

	/**
	 * Hiding the view sets stopped, which ends the animator loop. stopped is never set back to
	 * false, so making the view visible again leaves the dots still.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		switch (visibility) {
		case GONE:
		case INVISIBLE:
			stopped = true;
			break;
		}
	}

}

/*
 * Reads size and density from the context's display metrics; the other method names forward to
 * getScreenWidth, getScreenHeight and dpToPx.
 */
package com.fentadex.util;

import android.content.Context;

/**
 * 屏幕尺寸及 dp 换算
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWidth(Context context) {
		return getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getHeight(Context context) {
		return getScreenHeight(context);
	}

	public static int dpToPx(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
		// 2.75 is 27.5, which gives 28 px. Negative values truncate toward zero.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp(Context context, float dpValue) {
		return dpToPx(context, dpValue);
	}

	public static int dipToPx(Context context, float dpValue) {
		return dpToPx(context, dpValue);
	}

	public static int dip2px(Context context, float dpValue) {
		return dpToPx(context, dpValue);
	}
}

/*
 * Four names for one conversion, all forwarding to ScreenUtil.dpToPx with the int widened to
 * float; for example, 15 dp at density 1.5 gives 23 px.
 */
package com.fentadex.util;

import android.content.Context;

/**
 * dp 与 px 之间的换算
 */
public class DensityUtil {

	public static int dpToPx(Context context, int dpValue) {
		return ScreenUtil.dpToPx(context, dpValue);
	}

	public static int dipToPx(Context context, int dpValue) {
		return dpToPx(context, dpValue);
	}

	public static int dip2px(Context context, int dpValue) {
		return dpToPx(context, dpValue);
	}

	public static int dp(Context context, int dpValue) {
		return dpToPx(context, dpValue);
	}
}

/*
 * An ImageView that, when built, loads its picture through BitmapLoader from the path
 * 175mg_res/closex.png.
 */
package com.fentadex.view;

import android.content.Context;
import android.widget.ImageView;

import com.fentadex.util.BitmapLoader;

/**
 * Close icon that goes with the floating icon.
 */
public class CloseView extends ImageView {

	public CloseView(Context context) {
		super(context);
		setImageDrawable(BitmapLoader.loadDrawable(context, "175mg_res/closex.png"));
	}
}

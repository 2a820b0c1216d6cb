/*
 * Repaints the four Loading dots on the handler's looper thread. msg.what is the index to
 * highlight: that dot gets activeDot and every other dot gets normalDot.
 */
package com.fentadex.view;

import android.os.Handler;
import android.os.Message;

import com.fentadex.util.BitmapLoader;

class DotHandler extends Handler {
	final Loading loadingView;
	DotHandler (Loading loading){
		super();
		this.loadingView = loading;
	}
	@Override
	public void handleMessage(Message msg) {
		int activeDotPosition=msg.what;
		for(int i = 0; i < loadingView.dots.length; i ++){
			
			// Both drawables are loaded lazily on first use and cached on the Loading view.
			if(loadingView.activeDot == null){
				loadingView.activeDot = BitmapLoader.loadDrawable(loadingView.context, "175mg_res/dian_03.png");
			}
			if(loadingView.normalDot == null){
				loadingView.normalDot = BitmapLoader.loadDrawable(loadingView.context, "175mg_res/dian_05.png");
			}

			if(i == activeDotPosition){
				loadingView.dots[i].setImageDrawable(loadingView.activeDot);
			}else{
				loadingView.dots[i].setImageDrawable(loadingView.normalDot);
			}
		}
		
	}
}

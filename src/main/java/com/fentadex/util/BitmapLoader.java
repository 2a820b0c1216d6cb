/*
 * Loads images from the app's assets into a process-wide cache keyed by asset path and wraps them
 * as density-scaled or nine-patch drawables. loadAsset and loadNinePatch lock the same map, so
 * they share entries and never decode at the same time. It also holds a helper that opens a chat
 * through a custom URI.
 */
package com.fentadex.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoader {
	/**
	 * Raw map from asset path to decoded Bitmap; nothing here removes entries, so each decoded
	 * image stays referenced while the map lives.
	 */
	public static Map cache = new HashMap();
	public static void openQqChat(Context context, String qq)  
	{
	    // The number is appended unescaped, and startActivity throws ActivityNotFoundException if
	    // no installed app handles this scheme.
	    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq+"&version=1";  
	
	    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));  
	} 
	
	/**
	 * Filled on the first createDrawable call; 0 means the display has not been read yet.
	 */
	private static int densityDpi = 0;
	public static Drawable createDrawable(Context context,Bitmap bm){
		int density;
		if (densityDpi==0){
			DisplayMetrics dm = new DisplayMetrics();  
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);  
			densityDpi = dm.densityDpi;  
		}
		BitmapDrawable bd = new BitmapDrawable(context.getResources(),bm);
		// scale the target density relative to hdpi (240)
		density =(int) (densityDpi*(densityDpi*1.0f/240));
		// Target density is densityDpi squared over 240, truncated: 480 dpi gives 960, 240 gives
		// 240 and 160 gives 106.
		bd.setTargetDensity(density);
		return bd;
	}
	
	/**
	 * Returns the cached bitmap for path or decodes and caches it. On IOException it returns a
	 * fresh 50x50 RGB_565 bitmap that is not cached, so the next call tries the asset again.
	 */
	public static Bitmap loadAsset(Context context,String path) {
		synchronized (cache) {
			Bitmap bitmap;
			if(!cache.containsKey(path)){
				InputStream is = null;
				try {
					is = context.getAssets().open(path);
					bitmap = BitmapFactory.decodeStream(is);
					cache.put(path, bitmap);
					return bitmap;
				} catch (IOException e) {
					return Bitmap.createBitmap(50, 50,
							Bitmap.Config.RGB_565);
				} finally {
					if (is != null)
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			}else{
				return (Bitmap)cache.get(path);
			}
		}
	}
	
	/**
	 * Because loadAsset falls back to a placeholder, a missing asset yields a 50x50 drawable
	 * rather than null.
	 */
	public static Drawable loadDrawable(Context context,String path) {
		return createDrawable(context, loadAsset(context, path));
	}

	/**
	 * Returns null when the bitmap has no nine-patch chunk, and on any exception, such as a
	 * missing asset or a chunk that NinePatchChunk.parse rejects.
	 */
	public static NinePatchDrawable loadNinePatch(Context context,
			String path) {
		synchronized (cache) {
			try {
				Bitmap bitmap;
				// The asset lives under "175mg_res/" and is cached under that whole path, the key
				// loadAsset gives the same file.
				path = "175mg_res/" + path;
				if(cache.containsKey(path)){
					bitmap = (Bitmap) cache.get(path);
				}else{
					InputStream is = context.getAssets().open(path);
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
					cache.put(path, bitmap);
				}
				// A plain image carries no valid chunk, so isNinePatchChunk fails and null is
				// returned.
				byte[] chunk = bitmap.getNinePatchChunk();
				if (!NinePatch.isNinePatchChunk(chunk))
					return null;

				Rect padding = new Rect();
				NinePatchChunk np = NinePatchChunk.parse(chunk);
				// The padding read from the chunk becomes the drawable's content padding.
				NinePatchDrawable dr = new NinePatchDrawable(context.getResources(),
						bitmap, chunk, np.padding, null);
				dr.getPadding(padding);
				return dr;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}

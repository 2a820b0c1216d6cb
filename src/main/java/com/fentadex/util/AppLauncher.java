/*
 * Two static helpers for UI code: a double-tap filter built on one shared timestamp, and a
 * launcher that starts another installed app through its launch intent.
 */
package com.fentadex.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AppLauncher {
	
	private static long lastClickTime;

	/**
	 * Returns true when called within 800 ms of the last call that returned false, and only a
	 * false result records the time. Taps at 0, 500 and 1000 ms give false, true, false.
	 */
	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();   
		long timeD = time - lastClickTime;   
		if ( 0 < timeD && timeD < 800) {   
		    return true;   
		} else { 
			lastClickTime = time;
		    return false;   
		}   
		
	}
	
	public static void launchApp(Context context,String packageName){
		// One fixed package name gets a toast and no launch.
		if(packageName.equals("com.fentadex.mg.mogu")){
			Toast.makeText(context, "当前应用正在运行中", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			// Null when the package is not installed or has no launcher activity.
			if (intent != null) {
				context.startActivity(intent);
			}
		}	
	}
}

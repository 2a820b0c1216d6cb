/*
 * Keeps a shared static list of registered activities so that finishAll can close every one that
 * is not already finishing.
 */
package com.fentadex.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStack {
	public static List activities = new ArrayList();
	public static void finishAll(){
		for (Iterator iter = activities.iterator(); iter.hasNext();) {
			Activity act = (Activity)iter.next();
			if(!act.isFinishing()){
				act.finish();
			}
		}
	}
	
	public static void register(Activity act){
		activities.add(act);
	}
}

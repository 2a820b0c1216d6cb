/*
 * Stack of the SDK's live activities, kept in creation order; every method is synchronized on the
 * single instance.
 */
package com.fentadex.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录 SDK 中仍存活的界面，最后创建的一个为当前界面。
 */
public class ActivityTracker {

	private static ActivityTracker instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityTracker getInstance() {
		if (instance == null) {
			instance = new ActivityTracker();
		}
		return instance;
	}

	public synchronized void track(Activity activity) {
		activities.add(activity);
	}

	public synchronized void untrack(Activity activity) {
		// Removes the first equal entry, so an activity tracked twice needs two calls.
		activities.remove(activity);
	}

	/** 没有存活的 SDK 界面时，为最后调用 SDK 的游戏界面 */
	public synchronized Activity getCurrentActivity() {
		return activities.isEmpty() ? (Activity) MatrixGameSDKManager.mContext : activities.get(activities.size() - 1);
	}
}

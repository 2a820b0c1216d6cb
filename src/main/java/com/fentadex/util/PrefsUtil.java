/*
 * Reads and writes int, String and boolean values in the private preference file settings, so
 * every key used through these helpers shares one file. Getters return the given default when a
 * key is absent. Setters use apply, which updates the in-memory values at once and writes to disk
 * later.
 */
package com.fentadex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {


	public static int getInt(Context context, String key, int defValue) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// A key stored with a different type throws ClassCastException instead of returning the
		// default.
		return prefs.getInt(key, defValue);
	}
	
	public static String getString(Context context, String key) {
		// Returns null when the key is absent.
		return getString(context, key, null);
	}
	
	public static String getString(Context context, String key, String defValue) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		return prefs.getString(key, defValue);
	}
	
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defValue);
	}
	
	@SuppressLint("NewApi")
	public static void putInt(Context context, String key,int value) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		// apply returns before the disk write, unlike the commit used in AppUtil, so a value put
		// here is visible to later getters at once but may not yet be on disk.
		editor.apply();
	}
	
	@SuppressLint("NewApi")
	public static void putString(Context context, String key,String value) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}
	
	@SuppressLint("NewApi")
	public static void putBoolean(Context context, String key,boolean value) {
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}
}

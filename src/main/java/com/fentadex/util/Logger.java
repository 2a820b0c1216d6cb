package com.fentadex.util;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {
	public static boolean DEBUG = true;
	
	private static final String TAG = "175_sdk";
	/**
	 * Logs any value at debug level under one tag. Arrays are printed element by element, so int[]
	 * {1, 2} becomes "int[] [ 1, 2 ]".
	 */
	public static void d(Object obj){
		// Checked first so that nothing is formatted when DEBUG is off.
		if (!DEBUG) return;
		 String str;
	        if (obj == null)
	            str = "null";
	        else
	            {
	                Class class1 = obj.getClass();
	                if (class1.isArray())
	                {
	                    StringBuilder stringbuilder = new StringBuilder(class1.getSimpleName());
	                    stringbuilder.append(" [ ");
	                    int i = Array.getLength(obj);
	                    for (int j = 0; j < i; j++)
	                    {
	                        if (j != 0)
	                            stringbuilder.append(", ");
	                        stringbuilder.append(Array.get(obj, j));
	                    }

	                    stringbuilder.append(" ]");
	                    str = stringbuilder.toString();
	                } else
	                {
	                    str = (new StringBuilder()).append("").append(obj).toString();
	                }
	            }
	        Log.d(TAG, str);
	}
}

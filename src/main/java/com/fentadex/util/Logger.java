/*
 * Writes debug lines under one fixed tag, expanding arrays element by element. It does nothing
 * while the DEBUG flag is false.
 */
package com.fentadex.util;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {
	/**
	 * Public and mutable, so any caller can silence or re-enable all logging at run time.
	 */
	public static boolean DEBUG = true;
	
	private static final String TAG = "175_sdk";
	public static void d(Object obj){
		if (!DEBUG) return;
		 String str;
	        if (obj == null)
	            str = "null";
	        else
	            {
	                Class type = obj.getClass();
	                // Only one level is expanded: int[]{1, 2} logs as "int[] [ 1, 2 ]", while a
	                // nested array element prints through its own toString.
	                if (type.isArray())
	                {
	                    StringBuilder builder = new StringBuilder(type.getSimpleName());
	                    builder.append(" [ ");
	                    int length = Array.getLength(obj);
	                    for (int index = 0; index < length; index++)
	                    {
	                        if (index != 0)
	                            builder.append(", ");
	                        builder.append(Array.get(obj, index));
	                    }

	                    builder.append(" ]");
	                    str = builder.toString();
	                } else
	                {
	                    str = String.valueOf(obj);
	                }
	            }
	        Log.d(TAG, str);
	}
}

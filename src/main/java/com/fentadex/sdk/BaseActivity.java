/*
 * Registers each activity with ActivityStack and ActivityTracker on creation and drops it from
 * both on destruction, so subclasses stay tracked only while alive; touching outside never
 * finishes them.
 */
package com.fentadex.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity
{
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityStack.register(this);
		ActivityTracker.getInstance().track(this);
		setFinishOnTouchOutside(false);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ActivityStack.activities.remove(this);
		ActivityTracker.getInstance().untrack(this);
	}
}

/*
 * Handles taps on the floating icon and its close view: a tap while collapsed expands it, restores
 * full opacity, counts the tap in preferences and removes the spinning overlay; every tap then
 * opens the personal center screen.
 */
package com.fentadex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class FloatingIconClickListener implements View.OnClickListener {

	final FloatingIconController owner;
	
	FloatingIconClickListener(FloatingIconController controller) {
		owner = controller;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (!owner. floatView.isExpanded()) {
			owner. floatView.setExpanded(true);
			 
			owner. prefs = v.getContext().getSharedPreferences("SaveSetting", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor  = owner.prefs.edit();
			
			owner.setIconAlpha(255.0f);
			
			int actions =  owner.prefs.getInt("actions", 0);
			editor.putInt("actions", actions+1);
			
			editor.commit();
			
			owner. floatView.removeView(owner.gifView);
			
		} else {
			owner. floatView.setExpanded(false);
		}
			Intent intent = new Intent(this.owner.context,
					PersonalcenterActivity.class);
			// NEW_TASK is needed because the controller's context is the application context, not
			// an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", 3);
			this.owner.context.startActivity(intent);
			
	}

}

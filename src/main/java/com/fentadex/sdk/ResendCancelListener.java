package com.fentadex.sdk;

import android.content.DialogInterface;

/**
 * Cancelling the dialog resets the current view, if one exists, with setInputEnabled(true).
 */
class ResendCancelListener implements DialogInterface.OnCancelListener{
	final BindMobilePhoneActivity activity;
	ResendCancelListener(BindMobilePhoneActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		if(activity.currentView!=null){
			activity.currentView.setInputEnabled(true);
		}			
	}
}

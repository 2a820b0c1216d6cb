/*
 * Marks the UserInfoTask as cancelled when its loading dialog is cancelled, so that handleUserInfo
 * drops the fetched result when it arrives.
 */
package com.fentadex.sdk;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
    final UserInfoTask task;
    final PersonalcenterActivity activity;

    TaskCancelListener(UserInfoTask userInfoTask, PersonalcenterActivity personalcenterActivity) {
        activity = personalcenterActivity;
        task = userInfoTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancelled = true;
    }
}

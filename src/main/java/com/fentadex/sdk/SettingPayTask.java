/*
 * The background step only reads a field of the current account; the main-thread step compares it
 * with the stored flag.
 */
package com.fentadex.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentadex.util.PrefsUtil;

/**
 * Tells the personal-centre menu whether the logged-in account has a pay password (its second
 * password, from the login reply or set through PayPasswordTask). The answer is kept under
 * "settingpay", which UserCenterPage reads to offer 设置支付密码 or 修改支付密码; when it
 * changes, the menu is rebuilt in place (loadContent, as onResume does).
 */
class SettingPayTask extends AsyncTask<Void, Void, Boolean> {
	final PersonalcenterActivity activity;
	Context context;

	SettingPayTask(PersonalcenterActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return !TextUtils.isEmpty(MatrixGameAppService.currentAccount.secondPwd);
	}

	@Override
	protected void onPostExecute(Boolean set) {
		// The stored flag defaults to false. So an account without a pay password changes nothing,
		// while an account with one writes true and rebuilds the menu once; later runs with the
		// same answer do nothing.
		if (set != PrefsUtil.getBoolean(context, "settingpay", false)) {
			PrefsUtil.putBoolean(context, "settingpay", set);
			activity.loadContent();
		}
	}
}

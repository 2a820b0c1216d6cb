/*
 * Handles server replies for phone binding on the main thread, choosing the step by msg.what and
 * reading a Result from msg.obj. Code 1 requests a verification code and starts a per-second
 * countdown, 2 binds the phone, 50001 unbinds it, and 3 confirms the step and switches to the code
 * entry view. On bind or unbind success the shared account's bindMobile field is updated before
 * the activity closes.
 */
package com.fentadex.sdk;

import android.os.Handler;
import android.os.Message;

import com.fentadex.bean.Result;
import com.fentadex.util.AppUtil;
import com.fentadex.util.Logger;
import com.fentadex.util.StringUtil;
import com.fentadex.view.ChangePhoneView;

//绑定手机
class BindPhoneHandler extends Handler {

	final BindMobilePhoneActivity activity;

	BindPhoneHandler(BindMobilePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// A reply is handled only while the loading dialog is still showing; once the dialog is
		// gone, for example after a cancel, the message is dropped.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.dismissLoading();
			
			Result result = (Result) msg.obj;
			Logger.d("Result--->"+result);
			switch (msg.what) {
			case 1:
				// 获取验证码
				if (result == null) {
					activity.currentView.setInputEnabled(true);
					AppUtil.showToast(activity, "网络繁忙，请重试");
					return;
				}
				if ((result).resultCode == 0) {
					activity.verifyInfo = activity.parseResponse(result.attach0);

					// If attach0 can't be parsed no countdown starts, so input is re-enabled for
					// another request.
					if (activity.verifyInfo == null) {
						activity.currentView.setInputEnabled(true);
						return;
					}					
					AppUtil.showToast(activity, "您的验证码已经发出，请注意查收信息!");
					activity.verifyInfo.codeSent = true;
					// Splits the validity into minutes and seconds: 90 gives 1 minute 30 seconds,
					// while 120 gives 2 minutes with the seconds part left out.
					int remainingSeconds = activity.verifyInfo.validSeconds % 60;
					activity.currentView.setInputHint("验证码为4-6位,"
							+ activity.verifyInfo.validSeconds / 60 + "分钟"
							+ (remainingSeconds == 0 ? "" : remainingSeconds + "秒") + "内有效");
					activity.currentView.showError(activity.verifyInfo.countdown + " 秒");
					// Input stays disabled here; CountdownRunnable re-enables it when the
					// countdown reaches zero.
					activity.currentView.postDelayed(new CountdownRunnable(this), 1000);

				} else {
					activity.currentView.setInputEnabled(true);
					AppUtil.showToast(activity, result.description);
				}				
				break;
				
			case 2:
				if (result == null) {
					AppUtil.showToast(activity, "网络繁忙，请重试");
					return;
				}
				if ((result).resultCode == 0) {
					MatrixGameAppService.currentAccount.bindMobile = activity.phoneNumber;
					if (StringUtil.isEmpty(result.attach0)) {
						AppUtil.showToast(activity, "绑定成功");
					}else{
						AppUtil.showToast(activity, result.attach0);
					}
					activity.finish();
				} else {
					AppUtil.showToast(activity, result.description);
				}
				break;
			case 50001:
				if (result == null) {
					AppUtil.showToast(activity, "网络繁忙，请重试");
					return;
				}		
				if (result.resultCode == 0) {
					if (!StringUtil.isEmpty(result.attach0)) {
						MatrixGameAppService.currentAccount.bindMobile = null;
						AppUtil.showToast(activity, result.attach0);
						activity.finish();
					}else{
						MatrixGameAppService.currentAccount.bindMobile = null;
						AppUtil.showToast(activity, "解绑成功");
						activity.finish();
					}
				} else {
					AppUtil.showToast(activity, result.description);
					break;
				}
				break;
			case 3:
				if (result == null) {
					AppUtil.showToast(activity, "网络繁忙，请重试");
					return;
				}		
				if (result.resultCode == 0) {
					if (activity.verifyInfo != null) {
						// Zeroing the countdown ends a running CountdownRunnable at its next tick,
						// since the value then drops to -1.
						activity.verifyInfo.countdown = 0;
					}
					// The code view is built once and reused on later visits.
					if (activity.codeView == null) {
						activity.codeView = new ChangePhoneView(activity);
						activity.codeView.setClickListener(activity);
					}
					activity.viewStack.clear();
					activity.showView(activity.codeView);
					activity.codeView.setInputEnabled(true);
					activity.codeView.showError("获取验证码");
				} else {
					AppUtil.showToast(activity, result.description);
				}
				break;
			default:
				break;
			}
		}
	}
}

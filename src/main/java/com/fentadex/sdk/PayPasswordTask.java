/*
 * Runs one pay-password request off the UI thread and applies its outcome to the
 * PayPasswordActivity that created it. doInBackground chooses an SdkApiClient call based on mode.
 * onPostExecute then shows a toast, saves the password in preferences on success, and either
 * finishes the activity or resets its password input.
 */
package com.fentadex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.fentadex.bean.Result;
import com.fentadex.util.Logger;
import com.fentadex.util.PrefsUtil;
import com.fentadex.util.SdkApiClient;

class PayPasswordTask extends AsyncTask<Void, Void, Result> {
    final PayPasswordActivity activity;
    Context context;
    String payPassword;
    /**
     * The second password string. In mode 0 it is the value saved on success, and the mode-0
     * failure toast blames the old password.
     */
    String secondValue;
    int mode;

    /**
     * mode = 1 设置支付密码，mode = 0 修改支付密码，mode = 2 验证支付密码
     */
    public PayPasswordTask(PayPasswordActivity payPasswordActivity,
                           Context context, String payPassword, String secondValue, int mode) {
        this.activity = payPasswordActivity;
        this.context = context;
        this.payPassword = payPassword;
        this.secondValue = secondValue;
        this.mode = mode;
    }

    /**
     * Mode 1 sends only the payPassword to verifyRealName. Mode 0 uses submitRealNameInfo. Every other
     * mode, including 2, goes to submitRealName.
     */
    protected Result fetchResult(Void... params) {
        SdkApiClient client = SdkApiClient.getInstance(context);
        return mode == 1 ? client.verifyRealName(payPassword)
                : mode == 0 ? client.submitRealNameInfo(this.payPassword,
                this.secondValue) : client
                .submitRealName(this.payPassword, this.secondValue);
    }

    protected void handleResult(Result result) {
        Logger.d("AsyncTask完成");
        // A null result skips the switch and shows a "setting failed" toast; the activity stays
        // open.
        if (result != null) {
            switch (result.resultCode) {
                case 0:
                    // Mode 2 only returns RESULT_OK with the code. Every other mode stores the
                    // new pay password under PAY_PASSWORD (mode 1 sends it as payPassword, mode 0 as
                    // secondValue), and mode 1 also sets settingpay.
                    if (mode == 2) {
                        Intent myintent = new Intent();
                        myintent.putExtra("resultCode", result.resultCode);
                        activity.setResult(Activity.RESULT_OK, myintent);
                    } else {
                        if (mode == 1) {
                            PrefsUtil.putBoolean(context, "settingpay", true);
                            activity.showToast("设置成功");
                        } else {
                            activity.showToast("修改成功");
                        }
                        PrefsUtil.putString(context, "PAY_PASSWORD", mode == 0 ? secondValue : payPassword);
                    }
                    // Any success finishes the activity. In mode 2 the caller receives the
                    // RESULT_OK set just above.
                    activity.finish();
                    break;

                // Any nonzero code is treated as a wrong password. The toast names the old
                // password only in mode 0, and passwordView.resetInput is called so the user can
                // try again without leaving.
                default:
                    if (mode == 0) {
                        activity.showToast("旧密码错误,请重新输入");
                    } else {
                        activity.showToast("密码错误,请重新输入");
                    }
                    activity.passwordView.resetInput();
                    break;
            }
        } else {
            activity.showToast("设置失败");
        }
    }

    /**
     * Runs on a worker thread and only delegates; fetchResult touches no views.
     */
    @Override
    protected Result doInBackground(Void... params) {
        return fetchResult(params);
    }

    /**
     * Runs on the UI thread, which is why handleResult can show toasts and finish the activity.
     */
    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}

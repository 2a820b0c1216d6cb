/*
 * Submits a password change as an AsyncTask: the constructor packs the given value and an optional
 * second value into a JSON request, the worker thread calls the API with the new password and
 * verify flag, and the main thread reports the outcome. Success clears the new-password field and
 * closes the activity.
 */
package com.fentadex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fentadex.bean.OperateType;
import com.fentadex.bean.Result;
import com.fentadex.util.AppUtil;
import com.fentadex.util.Logger;
import com.fentadex.util.SdkApiClient;
import com.fentadex.view.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordTask extends AsyncTask<Void, Integer, Result> {

	private OperateType request;
	private Context context;
	private boolean needsVerify;
	private Dialog progressDialog;
	private String newPassword;
	final BindMobilePhoneActivity activity;

	public ChangePasswordTask(BindMobilePhoneActivity activity, String newPassword, Context context, String content, String content2,
			boolean needsVerify) {
		this.activity = activity;
		request = new OperateType();
		this.context = context;
		this.newPassword=newPassword;
		this.needsVerify = needsVerify;
		Logger.d("phone2" + content);
		JSONObject json = new JSONObject();
		try {
			json.put("a", content);
			// The "b" key is added only for a non-null, non-empty second value.
			if (content2 != null && !content2.equals("") ) {
				json.put("b", content2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.attach0 = json.toString();

		// The dialog is created here but not shown by this class.
		progressDialog = DialogFactory.createLoadingDialog(context, "正在提交...", false);
	}

	@Override
	protected Result doInBackground(Void... params) {
		Result result = SdkApiClient.getInstance(context).modifyPassword(request, newPassword, needsVerify);
		progressDialog.dismiss();
		return result;
	}

	@Override
	protected void onPostExecute(Result result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		if (result != null) {
			if (result.resultCode == 0) {
				AppUtil.showToast(context, "修改成功");
				activity.changePasswordView.newPwd.setText("");
				activity.changePasswordView.newPwd.setHint("新密码");
				activity.finish();
			} else {
				AppUtil.showToast(context, result.description);
			}
		} else {
			// A null result gets a generic failure message instead of a server description.
			AppUtil.showToast(context, "修改密码失败");
		}
		super.onPostExecute(result);
	}
}

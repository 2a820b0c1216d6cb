/*
 * Removes a saved account from the login list on the main thread: msg.what is its list index and
 * msg.obj its Session.
 */
package com.fentadex.sdk;

import android.os.Handler;
import android.os.Message;

import com.fentadex.bean.Session;
import com.fentadex.util.AppUtil;

//从账号列表中删除一项
class LoginListHandler extends Handler {

	final LoginActivity activity;

	LoginListHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.list.remove(msg.what);
		Session session = (Session) msg.obj;

		// The typed account and password are cleared only when the removed name matches the typed
		// one and no saved account is left.
		if (session.userName.trim().equals(activity.loginLayout.accountInput.getText().toString().trim()) && activity.list.size() < 1) {
			activity.loginLayout.accountInput.setText("");
			activity.loginLayout.passwordInput.setText("");
		}
		activity.tSession.removeAccount(AppUtil.encodeText(session.userName));
		activity.adapter.notifyDataSetChanged();
		activity.dismiss();
		return;

	}
}

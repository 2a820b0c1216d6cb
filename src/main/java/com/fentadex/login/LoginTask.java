/*
 * Runs as the delayed login posted by tryAutoLogin, and acts only if the loading dialog is still
 * showing. With no network it shows a toast and cancels the dialog. Otherwise it clicks
 * loginButton through onClick, which forwards id 127 to the external listener.
 */
package com.fentadex.login;

import com.fentadex.util.AppUtil;
import com.fentadex.util.NetworkUtil;

class LoginTask implements Runnable {
    final LoginPanelBase panel;

    LoginTask(LoginPanelBase loginPanel) {
        this.panel = loginPanel;
    }

    @Override
    public void run() {
        if ((this.panel.loadingDialog != null) && (this.panel.loadingDialog.isShowing())) {
            if (!NetworkUtil.isNetworkAvailable(this.panel.activity)) {
                AppUtil.showToast(this.panel.activity, "网络连接失败，请检查网络设置");
                this.panel.loadingDialog.cancel();
            } else {
                this.panel.onClick(this.panel.loginButton);
            }
        }
    }
}

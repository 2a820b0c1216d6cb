/*
 * Does the same as LoginTask, but clicks quickLoginButton instead. It acts only while the loading
 * dialog is showing and cancels the dialog when there is no network. Otherwise the click sends id
 * 143 through onClick's quick-login branch to the listener.
 */
package com.fentadex.login;

import com.fentadex.util.AppUtil;
import com.fentadex.util.NetworkUtil;

class QuickLoginTask implements Runnable {
    final LoginPanelBase panel;

    QuickLoginTask(LoginPanelBase loginPanel) {
        panel = loginPanel;
    }

    @Override
    public void run() {
        if (panel.loadingDialog != null && panel.loadingDialog.isShowing()) {
            if (!NetworkUtil.isNetworkAvailable(panel.activity)) {
                AppUtil.showToast(panel.activity, "网络连接失败，请检查网络设置");
                panel.loadingDialog.cancel();
            } else {
                panel.onClick(panel.quickLoginButton);
            }
        }
    }
}

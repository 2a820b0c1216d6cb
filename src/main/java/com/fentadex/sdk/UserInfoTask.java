/*
 * Fetches the platform's basic data in the background behind a loading dialog. Depending on the
 * type given at construction, it then opens one page inside PersonalcenterActivity or an outside
 * viewer. The constructor wires TaskCancelListener to the dialog, and a cancelled task ignores its
 * result entirely. On a success code with a non-blank attach0, the payload is parsed into the
 * shared static MatrixGameAppService.gameConfig, and the chosen case reads its URLs or recovery
 * fields from that config.
 */
package com.fentadex.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.fentadex.bean.Result;
import com.fentadex.util.SdkApiClient;
import com.fentadex.util.StringUtil;
import com.fentadex.view.ContactPanel;
import com.fentadex.view.DialogFactory;
import com.fentadex.view.PasswordRecoveryView;
import com.fentadex.view.WebBrowserView;

class UserInfoTask extends AsyncTask<Void, Void, Result> {
    final PersonalcenterActivity activity;
    /**
     * Set by TaskCancelListener and read in handleUserInfo. Both run on the UI thread, so no
     * locking is used.
     */
    boolean cancelled = false;
    /**
     * Selects the page: 1 platform web page, 2 gameLtURL page, 3 gameGlURL page, 4 external view
     * of cmgeDownloadURL, 5 contact panel, 6 nothing, 7 password recovery. Any other value opens
     * nothing.
     */
    private int type;
    private Dialog dialog;

    public UserInfoTask(PersonalcenterActivity personalcenterActivity, int type) {
        activity = personalcenterActivity;
        this.type = type;
        dialog = DialogFactory.createLoadingDialog(activity, "", true);
        cancelled = false;
        // Cancelling the dialog does not stop doInBackground; it only flags the task so that the
        // result is discarded.
        dialog.setOnCancelListener(new TaskCancelListener(this, personalcenterActivity));
    }

    protected Result fetchUserInfo(Void... params) {
        return SdkApiClient.getInstance(activity.getApplicationContext()).fetchBasicData();
    }

    protected void handleUserInfo(Result result) {

        // When cancelled, the result is dropped and the dialog is left alone, since Dialog.cancel
        // has already dismissed it.
        if (!cancelled) {
            // The loading dialog is dismissed before any view is pushed or toast shown. The checks
            // skip a dialog that is missing or already closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null result, a nonzero code, or an attach0 that is blank after trim (for example "
            // ") ends here without any message.
            if (result != null && result.resultCode == 0) {
                if (result.attach0 != null && !"".equals(result.attach0.trim())) {
                    // Each case below reads the static config this call fills, and each still
                    // null-checks gameConfig before using it.
                    MatrixGameAppService.parseGameConfig(result.attach0);
                    switch (type) {
                        case 1:
                            // Unlike cases 2 and 3, a failure while building the view here only
                            // prints the stack trace and shows no toast.
                            if (MatrixGameAppService.gameConfig != null && !StringUtil.isEmpty(MatrixGameAppService.gameConfig.platformWapURL)) {
                                try {
                                    WebBrowserView webView = new WebBrowserView(activity,
                                            MatrixGameAppService.gameConfig.platformWapURL.trim());
                                    webView.setNavigationListener(activity);
                                    activity.pushView(webView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                activity.showToast(null);
                            }
                            break;

                        case 2:
                            if (MatrixGameAppService.gameConfig != null && !StringUtil.isEmpty(MatrixGameAppService.gameConfig.gameLtURL)) {
                                try {
                                    WebBrowserView webView = new WebBrowserView(activity,
                                            MatrixGameAppService.gameConfig.gameLtURL.trim());
                                    webView.setNavigationListener(activity);
                                    activity.pushView(webView);
                                } catch (Exception e) {
                                    activity.showToast(null);
                                }
                            } else {
                                activity.showToast(null);
                            }
                            break;
                        case 3:
                            if (MatrixGameAppService.gameConfig != null && !StringUtil.isEmpty(MatrixGameAppService.gameConfig.gameGlURL)) {
                                try {
                                    WebBrowserView webView = new WebBrowserView(activity,
                                            MatrixGameAppService.gameConfig.gameGlURL.trim());
                                    webView.setNavigationListener(activity);
                                    activity.pushView(webView);
                                } catch (Exception e) {
                                    activity.showToast(null);
                                    // Only case 3 closes the activity on failure, and only when
                                    // activity.pageType is 4; this happens on both failure paths.
                                    if (activity.pageType == 4) {
                                        activity.finish();
                                    }
                                }
                            } else {
                                activity.showToast(null);
                                if (activity.pageType == 4) {
                                    activity.finish();
                                }
                            }
                            break;
                        case 4:
                            if (MatrixGameAppService.gameConfig != null && !StringUtil.isEmpty(MatrixGameAppService.gameConfig.cmgeDownloadURL)) {
                                try {
                                    // The trimmed URL is parsed and viewed through ACTION_VIEW. If
                                    // no app can handle it, the ActivityNotFoundException is
                                    // caught below and a toast is shown.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MatrixGameAppService.gameConfig.cmgeDownloadURL.trim()));
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    activity.showToast(null);
                                }
                            } else {
                                activity.showToast(null);
                            }
                            break;
                        // Type 5 needs a non-empty rpwdCommand2, and the panel is kept in
                        // activity.contactPanel.
                        case 5:
                            if (MatrixGameAppService.gameConfig != null && !StringUtil.isEmpty(MatrixGameAppService.gameConfig.rpwdCommand2)) {
                                try {
                                    activity.contactPanel = new ContactPanel(activity);
                                    activity.contactPanel.setClickListener(activity);
                                    activity.pushView(activity.contactPanel);
                                } catch (Exception e) {
                                    activity.showToast("请检查网络配置！");
                                }
                            } else {
                                activity.showToast("请检查网络配置！");
                            }
                            break;
                        case 6:
                            // Type 6 still fetches and parses the config but shows nothing.
                            break;
                        case 7:
                            // Pushes a PasswordRecoveryView from the recovery SMS numbers and
                            // code. When the check fails, nothing is shown.
                            if (MatrixGameAppService.gameConfig != null && !StringUtil.isEmpty(MatrixGameAppService.gameConfig.rpwdCode)) {
                                // Only rpwdCode is checked; rpwdCommand1 and rpwdCommand2 are
                                // passed as they are. There is no try block here, so a constructor
                                // exception is not caught by this task.
                                activity.recoveryView = new PasswordRecoveryView(activity, MatrixGameAppService.gameConfig.rpwdCommand1, MatrixGameAppService.gameConfig.rpwdCommand2, MatrixGameAppService.gameConfig.rpwdCode);
                                activity.pushView(activity.recoveryView);
                            }
                            break;
                    }
                }
            }
        }

    }

    /**
     * Worker thread: only the network fetch happens here.
     */
    @Override
    protected Result doInBackground(Void... params) {
        return fetchUserInfo(params);
    }

    /**
     * UI thread: safe place for dismissing the dialog and pushing views.
     */
    @Override
    protected void onPostExecute(Result result) {
        handleUserInfo(result);
    }
}

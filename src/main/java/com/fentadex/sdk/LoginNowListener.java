/*
 * Handles the offline dialog's login button. Unless the tap counts as a double click, it hides the
 * floating icon, cancels the dialog, starts LoginActivity from the dialog's service, and then
 * calls loadCurrentAccount.
 */
package com.fentadex.sdk;

import android.content.Intent;
import android.view.View;

import com.fentadex.util.AppLauncher;

class LoginNowListener implements View.OnClickListener {
    final OfflineDialog dialog;
    final MatrixGameAppService service;

    LoginNowListener(OfflineDialog dialog, MatrixGameAppService service) {
        this.dialog = dialog;
        this.service = service;
    }

    @Override

    public void onClick(View paramView) {
        if (!AppLauncher.isDoubleClick()) {
            FloatingIconController.getInstance(this.dialog.service)
                    .hideIcon();
            this.dialog.cancel();
            Intent localIntent = new Intent(this.dialog.service,
                    LoginActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.dialog.service.startActivity(localIntent);
            MatrixGameAppService.loadCurrentAccount(this.dialog.service);
        }
    }
}

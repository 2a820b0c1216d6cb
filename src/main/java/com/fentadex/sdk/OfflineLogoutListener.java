package com.fentadex.sdk;

import android.view.View;

/**
 * Hides the floating icon first, then cancels the dialog without starting any login screen, and
 * tells the game as a logout does.
 */
class OfflineLogoutListener implements View.OnClickListener {
    final OfflineDialog dialog;
    final MatrixGameAppService service;

    OfflineLogoutListener(OfflineDialog dialog, MatrixGameAppService service) {
        this.dialog = dialog;
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        FloatingIconController.getInstance(this.dialog.service).hideIcon();
        this.dialog.cancel();
        MatrixGameSDKManager.instance.sendLogoutMessage();
    }
}

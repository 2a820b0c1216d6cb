/*
 * Click handler for the WarningDialog close icon that cancels the dialog on every tap, with no
 * double-click check, unlike CancelClickListener.
 */
package com.fentadex.sdk;

import android.view.View;

class CloseIconClickListener implements View.OnClickListener {
    final WarningDialog dialog;
    final MatrixGameSDKManager manager;

    CloseIconClickListener(WarningDialog dialog, MatrixGameSDKManager sdk) {
        this.dialog = dialog;
        this.manager = sdk;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}

/*
 * Click handler for the WarningDialog left header icon; it cancels the dialog on each tap, without
 * any double-click filter.
 */
package com.fentadex.sdk;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final WarningDialog dialog;
    final MatrixGameSDKManager manager;

    DismissClickListener(WarningDialog dialog, MatrixGameSDKManager sdk) {
        this.dialog = dialog;
        this.manager = sdk;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}

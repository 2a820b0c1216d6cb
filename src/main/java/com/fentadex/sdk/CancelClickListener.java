/*
 * Click handler for the WarningDialog cancel button: it cancels the dialog unless
 * AppLauncher.isDoubleClick reports the tap as a double click, which is then ignored.
 */
package com.fentadex.sdk;

import android.view.View;

import com.fentadex.util.AppLauncher;

class CancelClickListener implements View.OnClickListener {
    final WarningDialog dialog;
    final MatrixGameSDKManager manager;

    CancelClickListener(WarningDialog dialog, MatrixGameSDKManager sdk) {
        this.dialog = dialog;
        this.manager = sdk;
    }

    @Override
    public void onClick(View view) {
        if (!AppLauncher.isDoubleClick()){
            dialog.cancel();
        }
    }


}

/*
 * Quit button handler. Unless the tap is a double click, it cancels the dialog and then calls
 * onLogQuit on the manager's logQuitListener, which it reaches through the dialog's manager.
 */
package com.fentadex.sdk;

import android.view.View;

import com.fentadex.util.AppLauncher;

class QuitGameClickListener implements View.OnClickListener {
    final WarningDialog dialog;
    final MatrixGameSDKManager manager;

    QuitGameClickListener(WarningDialog dialog, MatrixGameSDKManager sdk) {
        this.dialog = dialog;
        this.manager = sdk;
    }

    @Override
    public void onClick(View view) {
        if (!AppLauncher.isDoubleClick()){
            dialog.cancel();
            dialog.manager.logQuitListener.onLogQuit();
        }

    }
}

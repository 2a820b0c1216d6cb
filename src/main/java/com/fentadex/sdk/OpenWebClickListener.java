/*
 * Opens GameWebActivity with the int extra "type" set to 2 when the WarningDialog banner is
 * tapped, starting it from the dialog's context; the dialog is not closed.
 */
package com.fentadex.sdk;

import android.content.Intent;
import android.view.View;

class OpenWebClickListener implements View.OnClickListener {
    final WarningDialog dialog;
    final MatrixGameSDKManager manager;

    OpenWebClickListener(WarningDialog dialog, MatrixGameSDKManager sdk) {
        this.dialog = dialog;
        this.manager = sdk;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.dialog.context, GameWebActivity.class);
        intent.putExtra("type", 2);
        this.dialog.context.startActivity(intent);
    }
}

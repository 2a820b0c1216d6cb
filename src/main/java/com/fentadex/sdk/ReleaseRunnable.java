/*
 * Runnable that calls SdkApiClient.logout with the given context and then clears the static
 * MatrixGameSDKManager.instance, in that order.
 */
package com.fentadex.sdk;

import android.content.Context;

class ReleaseRunnable implements Runnable {
    final Context context;

    ReleaseRunnable(MatrixGameSDKManager manager, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        com.fentadex.util.SdkApiClient.getInstance(this.context).logout();
        MatrixGameSDKManager.instance = null;
    }
}

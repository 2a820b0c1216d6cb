/*
 * Runnable that, when run, passes its stored OperateType to SdkApiClient.logValidatedUser, getting
 * the client from the static MatrixGameSDKManager.mContext.
 */
package com.fentadex.sdk;

import com.fentadex.bean.OperateType;
import com.fentadex.util.SdkApiClient;

class CacheRecordRunnable implements Runnable {
    final OperateType operateType;
    final MatrixGameSDKManager manager;

    CacheRecordRunnable(MatrixGameSDKManager manager, OperateType operateType) {
        this.manager = manager;
        this.operateType = operateType;
    }

    @Override
    public void run() {
        SdkApiClient.getInstance(MatrixGameSDKManager.mContext).logValidatedUser(this.operateType);
    }
}

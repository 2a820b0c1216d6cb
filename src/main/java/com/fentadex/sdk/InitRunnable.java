/*
 * Runnable that calls the manager's init method on whichever thread executes it.
 */
package com.fentadex.sdk;

class InitRunnable implements Runnable {
    final MatrixGameSDKManager manager;

    InitRunnable(MatrixGameSDKManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.init();
    }
}

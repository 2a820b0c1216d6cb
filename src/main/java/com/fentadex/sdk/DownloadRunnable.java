/*
 * Background job that first reports the user online and then, when a game config with a
 * bgDownloadURL is loaded, downloads that URL into the 175/collection folder on external storage.
 * It stores whether the download succeeded in the manager's hasDownd flag. downloader.run() is
 * called directly, so the download blocks whichever thread runs this Runnable.
 */
package com.fentadex.sdk;

import android.os.Environment;

import com.fentadex.util.FileDownloader;
import com.fentadex.util.Logger;
import com.fentadex.util.SdkApiClient;

class DownloadRunnable implements Runnable {
    final MatrixGameSDKManager manager;

    DownloadRunnable(MatrixGameSDKManager manager) {
        this.manager = manager;
    }

    @Override

    public void run() {
        SdkApiClient.getInstance(MatrixGameSDKManager.mContext).reportOnline();
        if ((MatrixGameAppService.gameConfig != null)
                && (MatrixGameAppService.gameConfig.bgDownloadURL != null)) {
            // The buffer is cut after its last '/', so "a/b/game.apk" becomes "game.apk". With no
            // '/', lastIndexOf gives -1, nothing is deleted and the whole URL is used.
            StringBuffer fileName = new StringBuffer(
                    MatrixGameAppService.gameConfig.bgDownloadURL);
            // the target file keeps the last path segment of the url
            FileDownloader downloader = new FileDownloader(
                    MatrixGameAppService.gameConfig.bgDownloadURL, Environment
                    .getExternalStorageDirectory()
                    + "/175/collection/"
                    + fileName.delete(0,
                    fileName.lastIndexOf("/") + 1),
                    MatrixGameSDKManager.mContext);
            downloader.run();
            this.manager.hasDownd = downloader.downloaded;
            Logger.d("Thread" + this.manager.hasDownd);
        }
    }
}

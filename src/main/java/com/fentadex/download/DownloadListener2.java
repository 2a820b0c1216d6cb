package com.fentadex.download;

/**
 * Receives the progress and the state changes of a DownloadJob.
 */
public interface DownloadListener2 {

	void onProgress(DownloadJob job);

	void onStateChanged(DownloadJob job, int state);
}

/*
 * Observer interface; both callbacks receive the job itself, so a listener can read the job's
 * current values.
 */
package com.fentadex.download;

/**
 * Receives the progress and the state changes of a DownloadJob.
 */
public interface DownloadListener {

	void onProgress(DownloadJob job);

	void onStateChanged(DownloadJob job, int state);
}

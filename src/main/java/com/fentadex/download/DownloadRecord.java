/*
 * Plain data holder filled by DownloadRecordMapper; its fields are package-private and are read
 * and written directly.
 */
package com.fentadex.download;

/**
 * One row of the download table: what a DownloadJob needs to be rebuilt after a restart.
 */
public class DownloadRecord {
	int notifyId;
	String name;
	int threadCount;
	String url;
	String filePath;
	/**
	 * Stays -1 until the length is known.
	 */
	long totalLength = -1;
	long downloadedBytes;
	int state;
	String ext1 = "";
	byte[] data;
	/**
	 * Defaults to 2; DownloadManager writes back only the jobs of mode 1.
	 */
	int mode = 2;
	String notifyTitle;
	String packageName;
	String notifyText;

	@Override
	public String toString() {
		return "DownloadRecord [url=" + this.url + ", file=" + this.filePath + ", state=" + this.state + "]";
	}
}

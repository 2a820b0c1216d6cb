/*
 * Runs on DownloadManager's executor. It builds its own client and hands it, with the request and
 * the response, to the job so the job can stop it; stopping shuts the client down, which ends the
 * copy loop or makes a blocked read throw. The connection manager is shut down whenever run ends.
 */
package com.fentadex.download;

import com.fentadex.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads a job's url into "file.tmp" and renames it to the file when complete. In mode 1 (jobs kept
 * in the library) a partial file left by an earlier run is resumed with an HTTP Range request; other
 * modes start afresh. The job is told its length, progress and state (2 running, 4 done, 5 failed);
 * a stop through DownloadJob.pause/cancel leaves the state to the job.
 */
public class DownloadTask implements Runnable {
	private DownloadJob job;
	private int mode;
	private String url;
	private File file;
	private volatile boolean cancelled;
	private DownloadHttpClient client;

	public DownloadTask(DownloadJob job, int mode, String url, File file) {
		this.job = job;
		this.mode = mode;
		this.url = url;
		this.file = file;
	}

	void cancel() {
		this.cancelled = true;
	}

	private boolean isStopped() {
		return this.cancelled || this.client.isShutdown();
	}

	@Override
	public void run() {
		// A task cancelled before it reaches the executor's thread does nothing and sets no state.
		if (this.cancelled) {
			return;
		}
		this.client = (DownloadHttpClient) NetworkUtils.createHttpClient(this.job.getContext());
		if (this.client == null) {
			this.job.setState(5);
			return;
		}
		this.job.client = this.client;
		this.job.setState(2);
		File temp = new File(this.file.getPath() + ".tmp");
		if (this.mode != 1) {
			NetworkUtils.deleteFile(temp);
		}
		NetworkUtils.ensureParentDir(temp);
		// These are the bytes already in the temp file; only mode 1 can have any, since other
		// modes deleted it above.
		long start = NetworkUtils.fileLength(temp);
		HttpGet request = new HttpGet(this.url);
		if (start > 0) {
			request.addHeader("Range", "bytes=" + start + "-");
		}
		this.job.request = request;
		try {
			HttpResponse response = this.client.execute(request);
			this.job.response = response;
			int status = response.getStatusLine().getStatusCode();
			Logger.d("download " + this.url + " from " + start + " -> " + status);
			// Example: with 1000 bytes kept the request asks for bytes=1000-. A 206 with 500 bytes
			// sets the total to 1500 and appends, while a 200 resets start to 0 so the temp file
			// is overwritten. Any other status fails the job.
			if (status == 200) {
				start = 0;
			} else if (status != 206) {
				this.job.setState(5);
				return;
			}
			HttpEntity entity = response.getEntity();
			// An unknown length (-1) leaves the job's total as it was.
			if (entity.getContentLength() > 0) {
				this.job.setTotalLength(start + entity.getContentLength());
			}
			long done = start;
			this.job.setDownloadedBytes(done);
			InputStream in = entity.getContent();
			FileOutputStream out = new FileOutputStream(temp, start > 0);
			try {
				byte[] buffer = new byte[8192];
				int count;
				// The stop check comes before each read, so a stop takes effect within one 8 KB
				// buffer.
				while (!isStopped() && (count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					done += count;
					this.job.setDownloadedBytes(done);
				}
			} finally {
				out.close();
				in.close();
			}
			// A stopped copy leaves the partial temp file in place and leaves the state to the
			// job.
			if (isStopped()) {
				return;
			}
			if (temp.renameTo(this.file)) {
				this.job.setState(4);
			} else {
				this.job.setState(5);
			}
		} catch (IOException e) {
			Logger.d("download " + this.url + " stopped: " + e);
			// A read that fails because the client was shut down counts as a stop, not a failure.
			if (!isStopped()) {
				this.job.setState(5);
			}
		} finally {
			this.client.getConnectionManager().shutdown();
		}
	}
}

/*
 * Process-wide singleton that owns the DownloadLibrary and a two-thread executor. Jobs are added
 * and removed through the library; their DownloadTasks are queued on the executor, so at most two
 * run at once and the rest wait in order.
 */
package com.fentadex.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the download jobs (through DownloadLibrary, which stores those of mode 1 in the database) and
 * runs their DownloadTasks on a small thread pool.
 */
public class DownloadManager {
	private static DownloadManager instance;
	private DownloadLibrary library;
	private ExecutorService executor = Executors.newFixedThreadPool(2);

	private DownloadManager(Context context) {
		this.library = new DownloadLibrary(context, this);
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton never holds on to the activity
			// that first asked for it.
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	public DownloadLibrary getLibrary() {
		return this.library;
	}

	/** A copy of the jobs, so the caller may remove jobs while it walks them. */
	public List getAllJobs() {
		return new ArrayList(this.library.getJobs());
	}

	public DownloadJob findJob(DownloadJob job) {
		for (Object other : getAllJobs()) {
			// Returns the stored instance equal to the given job, which may be a different object,
			// or null when none matches.
			if (job.equals(other)) {
				return (DownloadJob) other;
			}
		}
		return null;
	}

	public void addJob(DownloadJob job) {
		this.library.enqueue(job);
	}

	public void removeJob(DownloadJob job) {
		this.library.remove(job);
	}

	public void submitTask(DownloadTask task) {
		this.executor.execute(task);
	}

	public void cancelTask(DownloadTask task) {
		// Only raises the task's flag: a task that has not started returns at once, and a running
		// one stops at its next check in the read loop.
		task.cancel();
	}

	/** Stores the current progress and state of the jobs of mode 1 in their rows. */
	public void notifyJobUpdated() {
		for (Object job : getAllJobs()) {
			if (((DownloadJob) job).getMode() == 1) {
				this.library.updateRecord(((DownloadJob) job).toRecord());
			}
		}
	}
}

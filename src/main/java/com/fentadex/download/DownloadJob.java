/*
 * Represents one URL-to-file download: its integer state, byte counts, mode and listeners. start()
 * takes one of three paths. It finishes at once when the file already exists, merges into an equal
 * job that the DownloadManager already has, or registers itself and submits a new DownloadTask.
 * restart, pause and cancel move the state and stop the queued task or the HTTP connection. Every
 * setState call that gets through notifies the listeners, writes a DownloadRecord back through the
 * manager's library and, in mode 1, asks the manager to refresh.
 */
package com.fentadex.download;

import android.content.Context;
import android.os.Handler;

import com.fentadex.util.Logger;
import com.fentadex.util.StorageDirs;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class DownloadJob {

	private Context context;
	private String url;
	private File file;
	private DownloadTask task;
	/**
	 * A copy-on-write list lets listeners be added while another thread is iterating over it for
	 * progress or state callbacks, without a ConcurrentModificationException.
	 */
	private List listeners = new CopyOnWriteArrayList();
	private Object tag;
	private String name;
	int threadCount;
	/**
	 * -1 means the percent has not been computed yet, and -1 for totalLength means the length is
	 * unknown.
	 */
	private int percent = -1;
	private long totalLength = -1;
	long downloadedBytes;
	private String ext1 = "";
	private byte[] data;
	private int notifyId;
	int state;
	/**
	 * Mode 1 attaches a DownloadNotifier and persists the job through the library. The default
	 * mode 2 keeps the job only in memory.
	 */
	int mode = 2;
	DownloadManager manager;
	/**
	 * These are not assigned in this class. getTotalLength reads the response, and pause, cancel
	 * and restart shut down the client's connections when it is set.
	 */
	HttpClient client = null;
	HttpGet request = null;
	HttpResponse response = null;
	private String notifyTitle;
	private String packageName;
	private String notifyText;

	/**
	 * Creates a new job in state 0 with no bytes and an unknown length. It binds to the manager
	 * obtained from the application context.
	 */
	public DownloadJob(Context context, String url, File file, int threadCount) {
		this.context = context;
		this.url = url;
		this.file = file;
		this.threadCount = threadCount;
		this.state = 0;
		this.downloadedBytes = 0;
		this.totalLength = -1;
		this.manager = DownloadManager.getInstance(context.getApplicationContext());
	}

	/**
	 * Rebuilds a job from a stored record, including its state and byte counts. A mode 1 record
	 * gets its notifier again, with no Handler.
	 */
	public DownloadJob(Context context, DownloadManager downloadManager, DownloadRecord paramDownloadRecord) {
		this.context = context;
		this.url = paramDownloadRecord.url;
		this.file = new File(paramDownloadRecord.filePath);
		this.threadCount = paramDownloadRecord.threadCount;
		this.state = paramDownloadRecord.state;
		this.notifyId = paramDownloadRecord.notifyId;
		this.name = paramDownloadRecord.name;
		this.data = paramDownloadRecord.data;
		this.mode = paramDownloadRecord.mode;
		this.downloadedBytes = paramDownloadRecord.downloadedBytes;
		this.totalLength = paramDownloadRecord.totalLength;
		this.ext1 = paramDownloadRecord.ext1;
		this.manager = downloadManager;
		this.notifyTitle = paramDownloadRecord.notifyTitle;
		this.packageName = paramDownloadRecord.packageName;
		this.notifyText = paramDownloadRecord.notifyText;
		if (this.mode == 1) {
			addNotifier(null);
		}
	}

	/**
	 * At most one DownloadNotifier is attached to a job. The check compares the exact class.
	 */
	private void addNotifier(Handler handler) {
		Iterator iterator = listeners.iterator();

		while (iterator.hasNext()) {
			DownloadListener listener = (DownloadListener) iterator.next();
			if (listener.getClass() == DownloadNotifier.class) {
				return;
			}
		}
		addListener(new DownloadNotifier(getContext(), handler));
	}

	public Context getContext() {

		return this.context;
	}

	/**
	 * Without a mounted SD card, the method returns and the state does not change. Otherwise the
	 * state becomes 1 before the new task is submitted, so listeners see the queued state first.
	 */
	private void startDownload() {
		if (!StorageDirs.isSdCardMounted()) {
			if (this.mode == 1) {
				StorageDirs.release();
			}
			return;
		}
		setState(1);
		this.task = new DownloadTask(this, this.mode, this.url, this.file);
		this.manager.submitTask(this.task);
	}

	public void setMode(int mode, Handler handler) {
		this.mode = mode;
		if (this.mode == 1) {
			addNotifier(handler);
		}
	}

	/**
	 * A zero length is ignored, which keeps totalLength from becoming 0. setDownloadedBytes and
	 * getPercent divide by totalLength.
	 */
	public void setTotalLength(long totalLength) {
		if (totalLength != 0)
			this.totalLength = totalLength;
	}

	public void addListener(DownloadListener listener) {
		if (listener != null && !this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
		return;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNotificationId() {
		return this.notifyId;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public void setDownloadedBytes(long downLoadBytes) {
		this.downloadedBytes = downLoadBytes;
		int oldPercent = this.percent;
		// Example: 512 of 2048 bytes gives 25. Listeners are called only when the integer percent
		// changes, for example from 25 to 26. While the length is -1, the result is negative, for
		// example 512*100/-1 = -51200, and getPercent reports that as 0.
		this.percent = ((int) (downLoadBytes * 100L / getTotalLength()));
		if (this.percent != oldPercent) {
			if (this.listeners.size() > 0) {
				Iterator iterator = this.listeners.iterator();
				while (iterator.hasNext()) {
					DownloadListener listener = (DownloadListener) iterator.next();
					listener.onProgress(this);
				}
			}
			if (this.mode == 1) {
				this.manager.notifyJobUpdated();
			}
		}
	}

	public String getName() {
		return this.name;
	}

	public int getMode() {
		return this.mode;
	}

	public int getState() {
		return this.state;
	}

	public String getUrl() {
		return this.url;
	}

	public File getFile() {
		return this.file;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public boolean equals(Object other) {
		if ((other == null) || (!(other instanceof DownloadJob))) {
			return false;
		}
		// Two jobs are equal when both the url and the file match. hashCode sums the same two
		// values, and the library's queries also use url and file as the key.
		return (((DownloadJob) other).url.equals(this.url)) && (this.file.equals(((DownloadJob) other).file));
	}

	@Override
	public int hashCode() {
		return this.url.hashCode() + this.file.hashCode();
	}

	/**
	 * Builds a snapshot of the persistable fields. The context, listeners and tag are not
	 * included.
	 */
	protected DownloadRecord toRecord() {
		DownloadRecord localDownloadRecord = new DownloadRecord();
		localDownloadRecord.notifyId = this.notifyId;
		localDownloadRecord.name = this.name;
		localDownloadRecord.threadCount = this.threadCount;
		localDownloadRecord.url = this.url;
		localDownloadRecord.filePath = this.file.getAbsolutePath();
		localDownloadRecord.totalLength = this.totalLength;
		localDownloadRecord.downloadedBytes = this.downloadedBytes;
		localDownloadRecord.state = this.state;
		localDownloadRecord.ext1 = this.ext1;
		localDownloadRecord.data = this.data;
		localDownloadRecord.mode = this.mode;
		localDownloadRecord.notifyTitle = this.notifyTitle;
		localDownloadRecord.packageName = this.packageName;
		localDownloadRecord.notifyText = this.notifyText;
		return localDownloadRecord;
	}

	public void start() {
		if ((this.file == null) || (this.url == null)) {
			Logger.d("file or url is null cancel start job ");
			return;
		}
		Logger.d("downloadjob [ " + this.file + " ; " + this.url + " ] start");
		// An existing target file counts as finished. State 4 is set immediately and no task is
		// submitted. DownloadNotifier treats state 4 as completion.
		if (this.file.exists()) {
			if (this.mode == 1) {
				this.manager.getLibrary().enqueue(this);
			}
			setState(4);
			return;
		}
		if (this.manager != null) {
			// If an equal job is already known, this object is only a carrier: its listeners and
			// tag move onto that job, and this object is not started.
			DownloadJob job = this.manager.findJob(this);
			if (job != null) {
				switch (job.getState()) {
				case 1:
				case 2:
					if (this.listeners.size() > 0) {
						Iterator iterator = this.listeners.iterator();
						while (iterator.hasNext()) {
							DownloadListener listener = (DownloadListener) iterator.next();
							job.addListener(listener);
						}
					}
					if (this.tag != null) {
						job.setTag(this.tag);
					}
					break;
				case 3:
				case 4:
				case 5:
					if (this.listeners.size() > 0) {
						Iterator iterator = this.listeners.iterator();
						while (iterator.hasNext()) {
							DownloadListener listener = (DownloadListener) iterator.next();
							job.addListener(listener);
						}
					}
					// The state is assigned directly so that restart() takes its state-5 branch.
					// That branch resets the state to 0 and submits a fresh task. A job in state 0
					// or 6 matches no case and is left alone.
					job.state = 5;
					job.setThreadCount(this.threadCount);
					job.setTag(this.tag);
					job.restart();
					break;
				default:
					break;
				}
			} else {
				// Mode 1 registers through the library, which persists the record. Downloading
				// starts only if that save succeeds, and addJob is not called on this path.
				if (this.mode == 1) {
					if (this.manager.getLibrary().enqueue(this)) {
						startDownload();
					}
					return;
				}
				this.manager.addJob(this);
				startDownload();
			}

		}
		return;
	}

	/**
	 * States 0 and 6 rerun the full start(), including the file and duplicate checks. States 3 and
	 * 5 submit a task directly. State 4 is reported again while the file exists, and otherwise the
	 * file is downloaded again. States 1 and 2 are left as they are. Resetting the field directly
	 * to 0 also frees a job from state 6, which setState would not change.
	 */
	public void restart() {
		Logger.d("DownloadJob [ " + this.file + " ; " + this.url + " ] restart() with old state -> " + this.state);
		switch (this.state) {
		case 0:
		case 6:
			this.state = 0;
			start();
			break;
		case 3:
		case 5:
			this.state = 0;
			startDownload();
			break;
		case 4:
			if (this.file.exists()) {
				setState(4);
				break;
			}
			if (this.client != null) {
				this.client.getConnectionManager().shutdown();
			}
			this.state = 0;
			startDownload();
			break;
		default:
			break;
		}
	}

	/**
	 * A queued task (state 1) is cancelled in the manager, and a running one (state 2) has its
	 * connections shut down. Any other state only gets the state change. State 3 is set in every
	 * case unless the job is already in state 6.
	 */
	public void pause() {
		switch (this.state) {
		case 1:
			this.manager.cancelTask(this.task);
			break;
		case 2:
			if (this.client != null) {
				this.client.getConnectionManager().shutdown();
			}
			break;
		default:
			break;
		}
		setState(3);
	}

	/**
	 * The job is removed from the manager before it enters state 6. After that, setState ignores
	 * every further change.
	 */
	public void cancel() {
		switch (this.state) {
		case 1:
			this.manager.cancelTask(this.task);
			break;
		case 2:
			if (this.client != null) {
				this.client.getConnectionManager().shutdown();
			}
			break;
		default:
			break;
		}
		this.manager.removeJob(this);
		setState(6);
	}

	public long getTotalLength() {
		// The length is read from the response only while it is still unknown. setTotalLength then
		// ignores a zero content length.
		if ((this.totalLength == -1L) && (this.response != null)) {
			setTotalLength(this.response.getEntity().getContentLength());
		}
		return this.totalLength;
	}

	public int getPercent() {
		if (this.percent == -1) {
			if (this.totalLength == -1L) {
				this.totalLength = getTotalLength();
			}
			// This is computed only once while percent is -1. Later updates come from
			// setDownloadedBytes, and negative results are reported as 0.
			this.percent = ((int) (this.downloadedBytes * 100L / this.totalLength));
		}

		if (this.percent < 0) {
			return 0;
		}
		return this.percent;
	}

	public long getDownloadedBytes() {
		return this.downloadedBytes;
	}

	public void setState(int state) {
		// a cancelled job (6) keeps its state; states 4 and 5 are reported again even when unchanged
		if (this.state == 6 || (this.state == state && state != 4 && state != 5)) {
			return;
		}
		this.state = state;
		if (this.listeners.size() > 0) {
			Iterator iterator = this.listeners.iterator();
			while (iterator.hasNext()) {
				DownloadListener listener = (DownloadListener) iterator.next();
				listener.onStateChanged(this, state);
			}
		}
		// Listeners are called before the record is written. updateRecord only updates an existing
		// row, so a job that was never saved to the library does not get a row here.
		this.manager.getLibrary().updateRecord(toRecord());
		if (this.mode == 1) {
			this.manager.notifyJobUpdated();
		}
	}

	@Override
	public String toString() {
		return "DownloadJob [name=" + this.name + "]";
	}
}

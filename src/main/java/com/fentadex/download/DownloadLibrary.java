/*
 * Keeps an in-memory job list and the SQLite "download" table in step. Construction loads every
 * row as a DownloadJob. enqueue, updateRecord and remove then change rows that match on url and
 * file path, and mode 2 jobs stay only in memory.
 */
package com.fentadex.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentadex.db.DownloadDbHelper;
import com.fentadex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadLibrary {
	private DownloadManager manager;
	private SQLiteDatabase database;
	private List jobs;

	public DownloadLibrary(Context context, DownloadManager manager) {
		this.jobs = new ArrayList();
		this.manager = manager;
		this.database = new DownloadDbHelper(context).getWritableDatabase();
		loadJobs(context);
	}

	private void loadJobs(Context context) {
		if (database == null) {
			return;
		}
		Cursor cursor = database.query("download", null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				// Each row is mapped to a DownloadRecord first, and the record constructor then
				// restores the job's fields. Mode 1 records get their notifier back this way.
				DownloadJob localDownloadJob = new DownloadJob(context, this.manager,
						new DownloadRecordMapper().fromCursor(cursor));
				// jobs that were still queued or running when the app stopped are marked as state 5
				switch (localDownloadJob.getState()) {
				case 0:
				case 1:
				case 2:
					localDownloadJob.state = 5;
					break;
				default:
					break;
				}
				jobs.add(localDownloadJob);
				cursor.moveToNext();
			}
		}
		cursor.close();
	}

	/**
	 * An update is tried before an insert, so saving the same url and file twice does not add a
	 * second row. The method returns false when the insert fails (-1) or there is no database.
	 */
	private boolean saveRecord(DownloadRecord paramDownloadRecord) {
		Logger.d("add to library -> " + paramDownloadRecord);
		if (database != null) {
			ContentValues localContentValues = new DownloadRecordMapper().toContentValues(paramDownloadRecord);
			String[] whereArgs = { paramDownloadRecord.url, paramDownloadRecord.filePath };
			long rowCount = database.update("download", localContentValues, "url=? and file=? ", whereArgs);
			Logger.d("update row_count -> " + rowCount);
			if (rowCount == 0L) {
				long rowId = database.insert("download", null, localContentValues);
				Logger.d("insert return row_id -> " + rowId);
				return rowId != -1L;
			}
			return true;
		}
		return false;
	}

	public List getJobs() {
		return this.jobs;
	}

	/**
	 * Mode 2 jobs are only added to the list. Other modes join the list only after their record is
	 * saved. Neither path checks whether an equal job is already in the list.
	 */
	public boolean enqueue(DownloadJob job) {
		Logger.d("queueDownload-------------");
		if (job.getMode() == 2) {
			this.jobs.add(job);
			return true;
		} else if (saveRecord(job.toRecord())) {
			this.jobs.add(job);
			return true;
		}
		return false;
	}

	/**
	 * This never inserts. It returns false when no row matches the job's url and absolute file
	 * path.
	 */
	protected boolean updateRecord(DownloadRecord paramDownloadRecord) {
		if (database != null) {
			ContentValues localContentValues = new DownloadRecordMapper().toContentValues(paramDownloadRecord);
			String[] whereArgs = { paramDownloadRecord.url, paramDownloadRecord.filePath };
			if (database.update("download", localContentValues, "url=? and file=? ", whereArgs) < 1) {
				return false;
			}
			return true;
		}
		return false;
	}

	public void remove(DownloadJob paramDownloadJob) {
		if (database != null) {
			jobs.remove(paramDownloadJob);
			// The where clause uses getPath, while saved rows store getAbsolutePath. The two agree
			// when the job's File was built from an absolute path, as loaded jobs are. When the
			// database is null, the list is not changed either.
			String[] whereArgs = { paramDownloadJob.getUrl(), paramDownloadJob.getFile().getPath() };
			if (database.delete("download", "url=? and file=? ", whereArgs) < 1)
				return;
			return;
		}
	}
}

/*
 * Converts between a DownloadRecord and one table row by column name. Several columns carry names
 * unlike their fields (id, eTag, image, type, attach1 to attach3), so both methods must use the
 * same pairs for a record to survive a write and a read.
 */
package com.fentadex.download;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps a DownloadRecord to the columns of DownloadDbHelper's download table and back.
 */
public class DownloadRecordMapper {

	public DownloadRecord fromCursor(Cursor cursor) {
		DownloadRecord record = new DownloadRecord();
		// getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column, so
		// the query must select every column read here.
		record.notifyId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
		record.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		record.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
		record.filePath = cursor.getString(cursor.getColumnIndexOrThrow("file"));
		record.totalLength = cursor.getLong(cursor.getColumnIndexOrThrow("totalsize"));
		record.downloadedBytes = cursor.getLong(cursor.getColumnIndexOrThrow("downloadedsize"));
		record.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
		record.mode = cursor.getInt(cursor.getColumnIndexOrThrow("mode"));
		record.ext1 = cursor.getString(cursor.getColumnIndexOrThrow("eTag"));
		record.data = cursor.getBlob(cursor.getColumnIndexOrThrow("image"));
		record.threadCount = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
		record.notifyTitle = cursor.getString(cursor.getColumnIndexOrThrow("attach1"));
		record.packageName = cursor.getString(cursor.getColumnIndexOrThrow("attach2"));
		record.notifyText = cursor.getString(cursor.getColumnIndexOrThrow("attach3"));
		return record;
	}

	public ContentValues toContentValues(DownloadRecord record) {
		ContentValues values = new ContentValues();
		// All fourteen columns are written, id included, so these values describe a complete row.
		values.put("id", record.notifyId);
		values.put("name", record.name);
		values.put("url", record.url);
		values.put("file", record.filePath);
		values.put("totalsize", record.totalLength);
		values.put("downloadedsize", record.downloadedBytes);
		values.put("state", record.state);
		values.put("mode", record.mode);
		values.put("eTag", record.ext1);
		// A null data array is put as a null blob.
		values.put("image", record.data);
		values.put("type", record.threadCount);
		values.put("attach1", record.notifyTitle);
		values.put("attach2", record.packageName);
		values.put("attach3", record.notifyText);
		return values;
	}
}

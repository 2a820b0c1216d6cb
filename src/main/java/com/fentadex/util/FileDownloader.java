/*
 * A blocking single download that runs on whatever thread calls run; the caller checks downloaded
 * afterwards.
 */
package com.fentadex.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把 url 下载到 path；结束后 downloaded 表示是否下载完整。调用方传入的 context 下载时用不到。
 */
public class FileDownloader implements Runnable {

	private String url;
	private String path;
	public boolean downloaded = false;

	public FileDownloader(String url, String path, Context context) {
		this.url = url;
		this.path = path;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		File file = new File(path);
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			// A non-200 answer returns before the file is opened, so an existing file at path is
			// left as it was and downloaded stays false.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.d("download failed: " + connection.getResponseCode() + " " + url);
				return;
			}
			// A path with no parent directory makes getParentFile return null; the resulting
			// exception is caught below like any other failure.
			file.getParentFile().mkdirs();
			inputStream = connection.getInputStream();
			outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.flush();
			downloaded = true;
		} catch (Exception e) {
			Logger.d("download exception: " + e);
			// Any failure after the file was opened deletes it, so a failed copy leaves no partial
			// file behind.
			file.delete();
		} finally {
			try {
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
			} catch (Exception ignore) {
			}
			if (connection != null) connection.disconnect();
		}
	}
}

/*
 * Provides static helpers for the download code: file length, deletion, creating a parent
 * directory, and building an HTTP client. createHttpClient first checks getActiveNetworkType and
 * then isWapNetwork, and both read ConnectivityManager's active network info. The client gets the
 * same timeouts in both cases, and the WAP branch adds redirects and a default proxy.
 */
package com.fentadex.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentadex.util.Logger;

import java.io.File;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkUtils {
	private static boolean enabled = true;
	private static String LOG_TAG = "android__log";

	public NetworkUtils() {
	}

	/**
	 * Returns 0 for a null file, a missing file or a directory.
	 */
	public static long fileLength(File paramFile) {
		if ((paramFile != null) && (paramFile.exists()) && (paramFile.isFile())) {
			return paramFile.length();
		}
		return 0L;
	}

	/**
	 * 当网络为wap方式时引入代理
	 */
	public static HttpClient createHttpClient(Context context) {
		// Returns no client when there is no active network. Callers must handle null.
		if (getActiveNetworkType(context) == null) {
			return null;
		}

		HttpParams localHttpParams = new BasicHttpParams();
		if (isWapNetwork(context)) {
			// The connect timeout is 20 s, the socket timeout 60 s, and the buffer 8 KB. Only this
			// branch enables redirects and sets a default proxy route on port 80.
			HttpConnectionParams.setConnectionTimeout(localHttpParams, 20000);
			HttpConnectionParams.setSoTimeout(localHttpParams, 60000);
			HttpConnectionParams.setSocketBufferSize(localHttpParams, 8192);
			HttpClientParams.setRedirecting(localHttpParams, true);
			localHttpParams.setParameter("http.route.default-proxy", new HttpHost("", 80));
		} else {
			HttpConnectionParams.setConnectionTimeout(localHttpParams, 20000);
			HttpConnectionParams.setSoTimeout(localHttpParams, 60000);
			HttpConnectionParams.setSocketBufferSize(localHttpParams, 8192);
		}

		return new DownloadHttpClient(localHttpParams);
	}

	public static String getActiveNetworkType(Context context) {
		NetworkInfo localNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (localNetworkInfo == null) {
			return null;
		}

		// Prefers the network's extra info and falls back to the type name when that is null or
		// empty.
		String type = localNetworkInfo.getExtraInfo();
		if ((type == null) || (type.length() <= 0)) {
			type = localNetworkInfo.getTypeName();
		}

		return type;
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(File paramFile) {
		// paramFile.length() is called before any check, so paramFile must not be null.
		Logger.d("" + paramFile + " | " + paramFile.length());
		if ((paramFile.exists()) && (paramFile.isFile()))
			return paramFile.delete();
		// Returns true when there is nothing to delete, meaning the file is missing or is not a
		// regular file.
		return true;
	}

	/**
	 * 判断是否为wap方式
	 */
	private static boolean isWapNetwork(Context paramContext) {
		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This assumes an active network exists. createHttpClient checks that before it calls this
		// method.
		String str = localConnectivityManager.getActiveNetworkInfo().getExtraInfo();
		if (str != null) {
			if ("".equalsIgnoreCase(str) || "".equalsIgnoreCase(str)) {
				return true;
			} else if ("uniwap".equalsIgnoreCase(str)) {
				return true;
			} else {
				return false;
			}

		}
		return false;
	}

	/**
	 * 确保文件的父目录存在
	 */
	public static boolean ensureParentDir(File paramFile) {
		// Returns true when the file already exists or its parent is already a directory.
		// Otherwise it returns the result of mkdirs.
		boolean parentExists = true;
		if (paramFile == null) {
			return false;
		}
		if (!paramFile.exists()) {
			File parentDir = paramFile.getParentFile();
			if ((!parentDir.exists()) || (!parentDir.isDirectory())) {
				parentExists = parentDir.mkdirs();
			}
		}

		return parentExists;
	}

}

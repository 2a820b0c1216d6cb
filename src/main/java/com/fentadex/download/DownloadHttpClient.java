package com.fentadex.download;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.params.HttpParams;

/**
 * HTTP client of the download tasks. DownloadJob stops a running download by shutting down this
 * client's connection manager; the client remembers it, so DownloadTask can tell a stop from a failure.
 */
public class DownloadHttpClient extends DefaultHttpClient {
	private volatile boolean shutdown;

	public DownloadHttpClient(HttpParams params) {
		super(params);
	}

	@Override
	protected ClientConnectionManager createClientConnectionManager() {
		return new BasicClientConnectionManager() {
			@Override
			public void shutdown() {
				DownloadHttpClient.this.shutdown = true;
				super.shutdown();
			}
		};
	}

	public boolean isShutdown() {
		return this.shutdown;
	}
}

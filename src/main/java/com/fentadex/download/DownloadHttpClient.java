/*
 * An Apache DefaultHttpClient whose single-connection manager records that it was shut down. The
 * flag is set by whichever thread calls shutdown and read by the download thread through
 * isShutdown.
 */
package com.fentadex.download;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * HTTP client of the download tasks. DownloadJob stops a running download by shutting down this
 * client's connection manager; the client remembers it, so DownloadTask can tell a stop from a failure.
 */
public class DownloadHttpClient extends DefaultHttpClient {
	/**
	 * Volatile because it is written by the thread that stops the download and read by the thread
	 * running DownloadTask.
	 */
	private volatile boolean shutdown;

	public DownloadHttpClient(HttpParams params) {
		super(params);
	}

	@Override
	protected ClientConnectionManager createClientConnectionManager() {
		// SingleClientConnManager and these scheme calls are in both the platform's org.apache.http and
		// httpclient 4.x
		SchemeRegistry registry = new SchemeRegistry();
		// Plain and TLS sockets on their default ports 80 and 443; no other scheme is registered.
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return new SingleClientConnManager(getParams(), registry) {
			@Override
			public void shutdown() {
				// The flag is set before the real shutdown, so a read that fails because of that
				// shutdown already sees isShutdown as true.
				DownloadHttpClient.this.shutdown = true;
				super.shutdown();
			}

			@Override
			public void releaseConnection(ManagedClientConnection connection, long validDuration, TimeUnit unit) {
				// DownloadTask closes the stream after a stop too: 4.0's shutdown detaches the connection,
				// so that release does nothing, while httpclient 4.5 throws; skip it there as well
				if (!DownloadHttpClient.this.shutdown) {
					super.releaseConnection(connection, validDuration, unit);
				}
			}
		};
	}

	public boolean isShutdown() {
		return this.shutdown;
	}
}

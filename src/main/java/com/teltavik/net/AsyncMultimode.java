/*
 * Each call starts a new thread for its request, and that thread runs the blocking Multimode call
 * through the shared requester, then reports the body or the exception to the listener.
 */
package com.teltavik.net;

import java.io.InputStream;

/**
 * Runs Multimode's requests on a thread of their own; the listener is called on that thread.
 */
public class AsyncMultimode {

	public interface RequestListener {
		void onComplete(InputStream body);

		void onError(Exception e);
	}

	private final Multimode requester = new Multimode();

	/**
	 * A static accessor so the thread classes in this package can reach the private requester.
	 */
	static Multimode getRequester(AsyncMultimode multimode) {
		return multimode.requester;
	}

	public void request(String url, Parameters parameters, String charset, RequestListener listener) {
		new AsyncRequestThread(this, url, parameters, charset, listener).start();
	}

	public void requestWithHead(String url, Parameters parameters, String charset, RequestListener listener) {
		new AsyncRequestWithHeadThread(this, url, parameters, charset, listener).start();
	}
}

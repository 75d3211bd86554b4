/*
 * Runs one request off the caller's thread: run asks AsyncMultimode.getRequester for the stored
 * multimode's requester, calls request with url, parameters and charset, and passes the stream to
 * onComplete.
 */
package com.teltavik.net;

import java.io.InputStream;

/**
 * Runs a request on its own thread and reports the result to the listener.
 */
class AsyncRequestThread extends Thread
{

	AsyncRequestThread(AsyncMultimode multimode, String url, Parameters parameters, String charset, AsyncMultimode.RequestListener listener)
	{
		super();
		this.multimode = multimode;
		this.url = url;
		this.parameters = parameters;
		this.charset = charset;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		
		// Any Exception, including one thrown by onComplete itself, goes to onError, so a listener
		// may receive both callbacks.
		try{
			InputStream is = AsyncMultimode.getRequester(multimode).request(url, parameters, charset);
			listener.onComplete(is);
		}
		catch (Exception e)
		{
			listener.onError(e);
		}
	}

	final AsyncMultimode multimode;
	final String url;
	final Parameters parameters;
	final String charset;
	final AsyncMultimode.RequestListener listener;
}

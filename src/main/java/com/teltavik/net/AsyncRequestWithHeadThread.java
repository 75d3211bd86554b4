/*
 * Performs requestWithHead on its own thread through the requester that
 * AsyncMultimode.getRequester returns for the stored multimode, and passes the resulting stream or
 * the exception to the listener.
 */
package com.teltavik.net;

import java.io.InputStream;

/**
 * Runs a request with head on its own thread and reports the result to the listener.
 */
class AsyncRequestWithHeadThread extends Thread
{

	AsyncRequestWithHeadThread(AsyncMultimode multimode, String url, Parameters parameters, String charset,AsyncMultimode.RequestListener listener){
	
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
		// Both callbacks run on this thread, not the caller's; an exception thrown by onComplete
		// also reaches onError.
		try
		{
			InputStream is = AsyncMultimode.getRequester(multimode).requestWithHead(url, parameters, charset);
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

package com.teltavik.net;

import java.io.InputStream;

/**
 * Runs a request with head on its own thread and reports the result to the listener.
 */
class AsyncRequestWithHeadThread extends Thread
{

	AsyncRequestWithHeadThread(AsyncMultimode asyncmultimode, String s, Parameters p, String s1,AsyncMultimode.RequestListener requestlistener){
	
		super();
		multimode = asyncmultimode;
		url = s;
		parameters1 = p;
		charset = s1;
		
		listener = requestlistener;
	}

	@Override
	public void run()
	{
		// Callbacks run on this thread, not the caller's. An exception thrown inside onComplete is
		// also caught, so onError may follow a started onComplete.
		try
		{
			InputStream is = AsyncMultimode.getRequester(multimode).requestWithHead(url, parameters1, charset);
			listener.onComplete(is);
		}
		catch (Exception e)
		{
			listener.onError(e);
		}
	}

	final AsyncMultimode multimode;
	final String url;
	final Parameters parameters1;
	final String charset;
	final AsyncMultimode.RequestListener listener;
}

package com.teltavik.net;

import java.io.InputStream;

/**
 * Runs a request on its own thread and reports the result to the listener.
 */
class AsyncRequestThread extends Thread
{

	AsyncRequestThread(AsyncMultimode asyncmultimode, String s, Parameters parameters, String s1, AsyncMultimode.RequestListener requestlistener)
	{
		super();
		multimode = asyncmultimode;
		url = s;
		parameters1 = parameters;
		charset = s1;
		listener = requestlistener;
	}

	@Override
	public void run()
	{
		
		// Both listener callbacks run on this thread. A throwing onComplete is caught here too, so
		// the listener can get onError after onComplete has started.
		try{
			InputStream is = AsyncMultimode.getRequester(multimode).request(url, parameters1, charset);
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

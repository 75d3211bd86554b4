package com.teltavik.unipay_sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the text of each received message as a toast.
 */
class ToastHandler extends Handler
{

	ToastHandler(MainActivity mainactivity)
	{
		super();
		mainactivity1 = mainactivity;
	}

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		// Duration 0 is Toast.LENGTH_SHORT; message.obj must be non-null, or toString throws here.
		Toast.makeText(mainactivity1, message.obj.toString(), 0).show();
		int i = message.arg1;
	}

	final MainActivity mainactivity1;
}

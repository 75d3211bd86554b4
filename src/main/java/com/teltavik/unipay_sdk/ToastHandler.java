package com.teltavik.unipay_sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the text of each received message as a toast.
 */
class ToastHandler extends Handler
{

	ToastHandler(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		// message.obj must be non-null, or toString throws here.
		Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
	}

	final MainActivity activity;
}

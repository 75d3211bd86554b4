/*
 * Sets up the SMS billing SDK and a column of order buttons, one for each entry of PAYCODES; a
 * click places the order, and the SDK reports back through onBillingFinish. Every message, whether
 * from an init exception, an order exception or a result, goes to ToastHandler as a Message whose
 * obj is the text. SplashActivity starts only on a fresh create, so a rotation does not replay the
 * start ads.
 */
package com.teltavik.unipay_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.ad.SplashActivity;

import java.util.HashMap;

import sms.purchasesdk.cartoon.OnSMSPaycodeListener;
import sms.purchasesdk.cartoon.SMSPaycode;

/**
 * The pay demo: one button per sample paycode of iap_corp.xml; each order's result is shown as a
 * toast. The start ads run once, in SplashActivity.
 */
public class MainActivity extends Activity implements OnSMSPaycodeListener {
	static final String[] PAYCODES = { "30000000000001", "30000000000002", "30000000000003" };
	private Handler toastHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toastHandler = new ToastHandler(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// final so the click listeners can capture it.
		final SMSPaycode sdk = SMSPaycode.getInstance();
		try {
			sdk.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
			// This activity serves as both the context and the result listener; an exception here
			// only shows a toast, and the buttons are still built.
			sdk.smsInit(this, this);
		} catch (Exception e) {
			show(e.getMessage());
		}
		for (final String paycode : PAYCODES) {
			Button button = new Button(this);
			button.setText(paycode);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						sdk.smsOrder(MainActivity.this, paycode, MainActivity.this);
					} catch (Exception e) {
						show(e.getMessage());
					}
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
		// savedInstanceState is null only on the first create and not after a recreation.
		if (savedInstanceState == null) {
			startActivity(new Intent(this, SplashActivity.class));
		}
	}

	@SuppressWarnings("rawtypes")
	public void onBillingFinish(int code, HashMap extras) {
		// The text is the code, a space, and the reason the SDK gives for that code.
		show(code + " " + SMSPaycode.getReason(code));
	}

	/**
	 * Goes through toastHandler so the toast is made on the thread that handler is bound to,
	 * whichever thread calls back.
	 */
	private void show(String text) {
		Message message = toastHandler.obtainMessage();
		message.obj = text;
		message.sendToTarget();
	}
}

/*
 * Sends a billing SMS and leaves its outcome to SMSReceiver and SendTimer. The send carries sent
 * and delivered PendingIntents with the receiver's actions, and then a timer starts on the same
 * Message. The result therefore comes from a broadcast, from the time-out, or, if sending throws,
 * from the catch block. verifySms runs an IdentifyApp check and always returns INIT_OK.
 */
package sms.purchasesdk.cartoon.sms;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Message;
import android.telephony.gsm.SmsManager;
import android.util.Log;

import sms.purchasesdk.cartoon.PurchaseCode;
import sms.purchasesdk.cartoon.TelecomPaycode;
import sms.purchasesdk.cartoon.fingerprint.IdentifyApp;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;
import sms.purchasesdk.cartoon.util.SimInfo;

public class SmsSender {
	private String TAG = "SMSManager";

	public void send(String smscontent, Message sentMessage) {
		// The address comes from AppContext unless SimInfo reports network type 100003, in which
		// case the telecom port is used.
		String address = AppContext.getDefaultSmsAddress();
		// China Telecom uses its own port
		if (100003 == SimInfo.getNetworkType())
			address = TelecomPaycode.getTelePort();

		Log.d(TAG, "send message address:" + address);
		Logger.debug(TAG, "send message address:" + address);

		Log.d(TAG, "send message:" + smscontent);
		Logger.debug(TAG, "send message:" + smscontent);
		SmsManager smsManager = SmsManager.getDefault();
		try {
			Intent sentIntent = new Intent(SMSReceiver.SEND_ACTION);
			Intent deliveredIntent = new Intent(SMSReceiver.DELIVERED_ACTION);

			// Request code 0 and flags 0 with a matching intent mean the system may return the
			// existing PendingIntent for that action rather than a new one.
			PendingIntent sentPI = PendingIntent.getBroadcast(AppContext.getContext().getApplicationContext(), 0, sentIntent, 0);
			PendingIntent deliveredPI = PendingIntent.getBroadcast(AppContext.getContext().getApplicationContext(), 0, deliveredIntent, 0);

			smsManager.sendTextMessage(address, null, smscontent, sentPI, deliveredPI);

			// The time-out is in milliseconds, counted down by SendTimer in 100 ms steps, and the
			// timer starts only if sendTextMessage returned without throwing.
			SendTimer sendTimer = new SendTimer(AppContext.getSendTimeout(), sentMessage);
			sendTimer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Nothing was sent, so no receipt or time-out will report: the send error does.
			sentMessage.arg1 = SMSReceiver.getSendErrorCode();
			sentMessage.sendToTarget();
		}
	}

	public int verifySms() {
		// The check result does not affect the returned code.
		IdentifyApp.checkSMS(AppContext.getAppId(), AppContext.getImei(), AppContext.getImsi(), AppContext.getChannelId(), AppContext.getVersion());

		return PurchaseCode.INIT_OK;
	}
}

/*
 * Turns the sent and delivered broadcasts of a billing SMS into one result code on a shared
 * Message. The first successful send, generic send failure or delivery report cancels SendTimer,
 * sets arg1 and dispatches the Message, then sets receiverFinished so later broadcasts are
 * ignored. The code depends on AppContext.initStage: stage 0 gives init codes, stage 2 billing or
 * order codes, and any other stage UNKNOWN_ERR.
 */
package sms.purchasesdk.cartoon.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;

import sms.purchasesdk.cartoon.PurchaseCode;
import sms.purchasesdk.cartoon.fingerprint.IdentifyApp;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;

public class SMSReceiver extends BroadcastReceiver {

	public static String SEND_ACTION = "aspire.iap.SMS_SEND_ACTIOIN";
	public static String DELIVERED_ACTION = "aspire.iap.SMS_DELIVERED_ACTION";
	/**
	 * Shared with SendTimer, which clears it while counting down and sets it on time-out; once a
	 * result has been dispatched it stops the same Message being sent again.
	 */
	public static volatile Boolean receiverFinished = false;

	/**
	 * Must be set through setSentMessage before a broadcast arrives; if it is null the dereference
	 * throws, the catch below prints it, and no result is sent.
	 */
	private static Message sentMessage;
	private final String TAG = "SMSReceiver";

	public static void setSentMessage(Message message) {
		sentMessage = message;
	}

	static int getSendErrorCode() {
		switch (AppContext.initStage) {
		case 0:
			return PurchaseCode.INIT_SMS_ERR;
		case 2:
			return PurchaseCode.BILL_SMS_ERR;
		default:
			return PurchaseCode.UNKNOWN_ERR;
		}
	}

	private int getResult() {
		switch (AppContext.initStage) {
		case 0:
			return PurchaseCode.INIT_OK;
		case 2:
			return PurchaseCode.ORDER_OK;
		default:
			return PurchaseCode.UNKNOWN_ERR;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "is receiver finished：" + receiverFinished);
		if (receiverFinished)
			return;

		if (intent.getAction() == null)
			return;

		if (intent.getAction().equals(SEND_ACTION)) {
			Log.d(TAG, "getAction().equals(SMS_SEND_ACTIOIN)");
			try {
				// This is the code the SMS platform attached to the sent broadcast.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					SendTimer.setCancelled(true);
					// The send is recorded through IdentifyApp only when AppContext reports the
					// SIM as supported; the result is dispatched either way.
					if (AppContext.isSimSupported())
						IdentifyApp.saveSMS(AppContext.getAppId(), AppContext.getImei(), AppContext.getImsi(), AppContext.getChannelId(), AppContext.getVersion());
					sentMessage.arg1 = getResult();
					sentMessage.sendToTarget();
					receiverFinished = true;
					break;

				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					SendTimer.setCancelled(true);
					sentMessage.arg1 = getSendErrorCode();
					sentMessage.sendToTarget();
					receiverFinished = true;
					break;

				default:
					// Other results are left to the send timer.
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (intent.getAction().equals(DELIVERED_ACTION)) {
			Log.d(TAG, "getAction().equals(SMS_DELIVERED_ACTION)");
			try {
				Logger.debug(TAG, "SMS_DELIVERED_ACTION");
				// A delivery report counts as success even when no successful sent broadcast was
				// seen; if one was, the receiverFinished check at the top has already returned.
				SendTimer.setCancelled(true);
				if (AppContext.isSimSupported())
					IdentifyApp.saveSMS(AppContext.getAppId(), AppContext.getImei(), AppContext.getImsi(), AppContext.getChannelId(), AppContext.getVersion());

				Logger.debug(TAG, "Before getResult");
				sentMessage.arg1 = getResult();

				Logger.debug(TAG, "Before sendToTarget");
				sentMessage.sendToTarget();
				receiverFinished = true;
				Logger.debug(TAG, "After sendToTarget");

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}

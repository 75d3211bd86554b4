/*
 * Counts down a send time-out in 100 ms steps on its own thread and, if it runs out before
 * SMSReceiver cancels it, reports a time-out code on the Message it was given. For example, 3000
 * ms gives 30 steps.
 */
package sms.purchasesdk.cartoon.sms;

import android.os.Message;
import android.util.Log;

import sms.purchasesdk.cartoon.PurchaseCode;
import sms.purchasesdk.cartoon.util.AppContext;

public class SendTimer extends Thread {
	private final String TAG = "Timer";
	private int remaining;
	/**
	 * Static, so one flag serves every timer, and each new timer clears it.
	 */
	private static volatile Boolean cancelled = false;
	private Message resultMessage;

	public SendTimer(int milliseconds, Message sentMessage) {
		super();
		cancelled = false;
		remaining = milliseconds;
		resultMessage = sentMessage;
	}

	public static void setCancelled(Boolean cancelled) {
		SendTimer.cancelled = cancelled;
	}

	/**
	 * Stage 0 gives the init time-out, stage 2 ORDER_OK_TIMEOUT, any other stage UNKNOWN_ERR.
	 */
	private int getResult() {
		switch (AppContext.initStage) {
		case 0:
			return PurchaseCode.INIT_TIMEOUT;
		case 2:
			return PurchaseCode.ORDER_OK_TIMEOUT;
		default:
			return PurchaseCode.UNKNOWN_ERR;
		}
	}

	@Override
	public void run() {
		super.run();
		while (!cancelled) {
			if (remaining <= 0) {
				break;
			}

			// Waiting.
			SMSReceiver.receiverFinished = false;
			// An interrupted sleep does not reduce remaining, so an interrupt lengthens the wait.
			try {
				SendTimer.sleep(100);
				remaining -= 100;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// A cancel before time-out leaves remaining above zero, so nothing is sent here.
		if (remaining <= 0) {
			Log.d(TAG, "send message failed,is timeout ");
			SMSReceiver.receiverFinished = true;
			resultMessage.arg1 = getResult();
			resultMessage.sendToTarget();
		}
	}
}

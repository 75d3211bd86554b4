/*
 * Relays the pay SDK's callback to the caller through UnicomPayManager's pending resultMessage,
 * choosing by msg.arg1: 1 is success, 2 is failure and 3 is cancel. Success and failure set arg1
 * to a code chosen by the current init stage and send the message, while cancel only logs.
 */
package sms.purchasesdk.cartoon;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import sms.purchasesdk.cartoon.sms.SendTimer;

class PayResultHandler extends Handler {

	final UnicomPayManager payManager;

	PayResultHandler(UnicomPayManager mUnicomPayManager) {
		super();
		payManager = mUnicomPayManager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Log.d(UnicomPayManager.TAG, "msg.arg1:" + msg.arg1);
		Log.d(UnicomPayManager.TAG, "msg.arg2::" + msg.arg2);
		Log.d(UnicomPayManager.TAG, "msg.obj:" + msg.obj);
		switch (msg.arg1) {
		case 3:
			Log.d(UnicomPayManager.TAG, "order CANCEL");
			break;
		case 2:
			Log.d(UnicomPayManager.TAG, "order FAILED");
			payManager.resultMessage.arg1= payManager.getFailCode();
			payManager.resultMessage.sendToTarget();
			break;
		case 1:
			Log.d(UnicomPayManager.TAG, "order SUCCESS");
			// The SMS send timer is stopped only once the order succeeds.
			SendTimer.setCancelled(true); // 关闭定时器
			payManager.resultMessage.arg1= payManager.getResult();
			payManager.resultMessage.sendToTarget();
			break;
		default:

			break;
		}
	}
}

/*
 * Runs on the response thread and turns results posted by the task thread into calls on the
 * request. Message.what 0 carries init outcomes, 2 carries order outcomes and 5 ends billing, with
 * arg1 holding the result code.
 */
package sms.purchasesdk.cartoon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainHandler extends Handler {
	final SMSPaycode sdk;

	MainHandler(SMSPaycode sdk, Looper looper) {
		super(looper);
		this.sdk = sdk;
	}

	@Override
	public void handleMessage(Message message) {

		int state = message.arg1;
		// Every message must carry a PaycodeRequest in obj, because the cast runs before the
		// switch whatever the what value.
		PaycodeRequest request = (PaycodeRequest) message.obj;
		switch (message.what) {
		case 0:
			PurchaseInternal.dispatchInitState(sdk.taskHandler,
					sdk.responseHandler, request, state);
			break;
		case 5:
			request.finishBilling();
			break;
		case 2:
			PurchaseInternal.sendOrderResult(sdk.taskHandler,
					sdk.responseHandler, request, state);
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}

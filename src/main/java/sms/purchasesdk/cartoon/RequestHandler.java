/*
 * Runs on the task thread and dispatches each request. Message 0 runs init, message 2 runs
 * authentication or an order, and message 7 posts INIT_OK back. It clears the static
 * orderInProgress flag on every message, so the flag is set only while the latest message is an
 * order.
 */
package sms.purchasesdk.cartoon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;
import sms.purchasesdk.cartoon.util.SimInfo;

class RequestHandler extends Handler {
	final TaskThread taskThread;

	RequestHandler(TaskThread taskThread, Looper looper) {
		super(looper);
		this.taskThread = taskThread;
	}

	@Override
	public void handleMessage(Message message) {

		PaycodeRequest request = (PaycodeRequest) message.obj;
		Logger.debug("TaskThread", "ReqHandler Handler id:"
				+ Thread.currentThread().getId());
		Logger.debug("TaskThread", "ReqHandler Handler name:"
				+ Thread.currentThread().getName());
		TaskThread.orderInProgress = false;
		switch (message.what) {
		case 0:
			taskThread.runInit(request);
			break;
		case 2:
			Logger.debug("TaskThread", "ORDER_REQUEST ");
			int payFlag = message.arg1;
			message.getData();
			// Resetting to -1 means the status code read after auth or order reflects only this
			// request.
			PurchaseCode.setStatusCode(-1);

			// arg1为0时先鉴权，否则按运营商网络下单
			if(payFlag == 0) {
				taskThread.runAuth(request);
			}else {
				TaskThread.orderInProgress = true;
				// The network type picks the carrier-specific sender. Any unrecognised type falls
				// back to runOrder, the same as 100001.
				if(100001 == SimInfo.getNetworkType()){
					taskThread.runOrder(request);
				}else if (100002 == SimInfo.getNetworkType()) {
					taskThread.runUniOrder(request);
				}else if (100003 == SimInfo.getNetworkType()) {
					taskThread.runTelOrder(request);
				}else {
					taskThread.runOrder(request);
				}
			}

			break;
		case 7:
			taskThread.postResult(request, PurchaseCode.INIT_OK);
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}

}

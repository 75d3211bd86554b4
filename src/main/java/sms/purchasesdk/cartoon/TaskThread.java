/*
 * HandlerThread that does the blocking init and order work. RequestHandler on its looper calls
 * runInit, runAuth and the three carrier order methods. Each builds a response message, what 0 for
 * init or 2 for order, that carries the request. It either sends that message straight to
 * responseHandler or hands it to a sender that delivers it later. authManager is static: runAuth
 * creates it, and it is reused by the order senders and the purchase dialog.
 */
package sms.purchasesdk.cartoon;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import sms.purchasesdk.cartoon.billing.AuthManager;
import sms.purchasesdk.cartoon.billing.OrderSender;
import sms.purchasesdk.cartoon.fingerprint.IdentifyApp;
import sms.purchasesdk.cartoon.query.PriceQuery;
import sms.purchasesdk.cartoon.sms.SMSReceiver;
import sms.purchasesdk.cartoon.sms.SmsSender;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;

public class TaskThread extends HandlerThread {

	Handler requestHandler;
	Handler responseHandler;
	/**
	 * Static and shared across threads. RequestHandler sets it, and
	 * PurchaseInternal.sendOrderResult reads it to choose the failure extras.
	 */
	static boolean orderInProgress;
	private static AuthManager authManager;

	public static AuthManager getAuthManager() {
		return authManager;
	}

	UnicomPayManager uniManager = new UnicomPayManager();

	public TaskThread(String name) {
		super(name);
	}

	public static boolean isOrderInProgress() {
		return orderInProgress;
	}

	public Handler getRequestHandler() {
		// Builds the handler on first use. That only works once the thread has started, since
		// getLooper returns null before start.
		if (requestHandler == null) {
			init();
		}
		return requestHandler;
	}

	public void setResponseHandler(Handler handler) {
		responseHandler = handler;
	}

	public void init() {
		requestHandler = new RequestHandler(this, getLooper());
	}

	void runInit(PaycodeRequest request) {
		Logger.debug("TaskThread", "init() called");
		Context context = AppContext.getContext();

		// 重置返回码
		PurchaseCode.setStatusCode(-1);
		// A validation failure is reported as an init result (what 0) without any SMS work.
		int ret = PurchaseInternal.validateAppInfo(context);
		if (ret != PurchaseCode.INIT_OK) {
			postResult(request, ret);
			return;
		}
		//检查激活
		SmsSender smsSender = new SmsSender();
		ret = smsSender.verifySms();
		Logger.debug("TaskThread","checkActive() retcode = "+ ret);
		// Built before the branch. In the not-activated case it is registered with SMSReceiver and
		// passed to the sender, so the result arrives once the SMS is sent. Otherwise arg1 takes
		// ret and the message goes out at once.
		Message message = responseHandler.obtainMessage();
		message.what = 0;
		message.obj = request;
		// 返回1104时发送验证短信，否则直接返回结果
		if (ret==PurchaseCode.INIT_NO_ACTIVE ) {
			Logger.debug("TaskThread", "init() called 3");
			SMSReceiver.setSentMessage(message); // 向SMSReceiver注册消息发送时的数据
			String imsi = IdentifyApp.base64encode(AppContext.getImsi().getBytes());
			String imei = IdentifyApp.base64encode(AppContext.getImei().getBytes());
			// An encoded value longer than 20 characters loses its last character. With standard
			// Base64, a 15-byte IMEI encodes to exactly 20 characters and is kept whole, while 16
			// bytes encode to 24 and become 23.
			if (imei.length() > 20) {
				imei = imei.substring(0,imei.length() - 1);
			}
			if (imsi.length() > 20) {
				imsi = imsi.substring(0, imsi.length() - 1);
			}
			System.out.println("time ="+AppContext.getTimestamp());
			String message_context = IdentifyApp.SMSContent(AppContext
					.getTimestamp(), AppContext.getCpId(), AppContext
					.getCpCode(), imei, imsi,
					AppContext.getAppKey(), AppContext.signKeyA,
					AppContext.signKeyB,AppContext.getImei(),AppContext.getImsi());

			Logger.debug("TaskThread", "send message: " + message_context);
			smsSender.send(message_context, message); // 向特定的号码发送特定的验证信息
			Logger.debug("TaskThread", "init() called 1");
		} else {
			message.arg1 = ret;
			message.sendToTarget(); //发送到响应线程
		}
	}

	final void postResult(PaycodeRequest request, int ret) {
		Message message = responseHandler.obtainMessage();
		message.what = 0;
		message.arg1 = ret;
		message.obj = request;
		message.sendToTarget();//发送到响应线程
	}

	final void runAuth(PaycodeRequest request) {
		Logger.debug("TaskThread", " enter auth  ");
		// Created on first auth and kept for later orders and for the purchase dialog.
		if (authManager == null) {
			authManager = new AuthManager();
		}
		// A passing check sets BILL_NOORDER. A failing one leaves whatever status the check
		// recorded, and that status goes out in arg1.
		if (PriceQuery.checkAuth(authManager)) {
			PurchaseCode.setStatusCode(PurchaseCode.BILL_NOORDER);
		}else{
			Logger.error("TaskThread", "AuthManager checkAuth ret = null.code="+PurchaseCode.getStatusCode());
		}
		Message message = responseHandler.obtainMessage();
		message.what = 2;
		message.arg1 = PurchaseCode.getStatusCode();
		message.obj = request;
		message.sendToTarget(); //发送到响应线程

	}

	final void runOrder(PaycodeRequest request) {
		Logger.debug("TaskThread", " enter order  ");
		AppContext.setBusy(false);
		Message message = responseHandler.obtainMessage();
		message.what = 2;
		// arg1 starts as the current status code. The message is handed to the sender instead of
		// being sent here.
		message.arg1 = PurchaseCode.getStatusCode();
		message.obj = request;
		OrderSender.sendOrder(authManager, message);
	}

	final void runUniOrder(PaycodeRequest request) {
		Logger.debug("TaskThread", " enter uniOrder");
		AppContext.setBusy(false);
		Message message = responseHandler.obtainMessage();
		message.what = 2;
		message.arg1 = PurchaseCode.getStatusCode();
		message.obj = request;
		// Unicom config is reloaded on every order before the order starts.
		uniManager.initUnicomConfig();
		uniManager.startUniOrder(request, message);
	}

	final void runTelOrder(PaycodeRequest request) {
		Logger.debug("TaskThread", " enter telOrder  ");
		AppContext.setBusy(false);
		Message message = responseHandler.obtainMessage();
		message.what = 2;
		message.arg1 = PurchaseCode.getStatusCode();
		message.obj = request;
		OrderSender.sendTelOrder(authManager, message);
	}
}

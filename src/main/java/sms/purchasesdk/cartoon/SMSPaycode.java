/*
 * Public entry point to the SDK, built lazily as a singleton. The constructor starts a task
 * HandlerThread and a response HandlerThread and wires them together: requests go to the task
 * thread's RequestHandler, and results come back to MainHandler on the response thread. smsInit
 * and smsOrder validate their arguments, take the global lock for init (0) or order (2), register
 * the SMS receiver and run initSdk on the caller's thread. They then post message 0 to the task
 * thread. Failures found before posting are handled on the caller's thread.
 */
package sms.purchasesdk.cartoon;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import sms.purchasesdk.cartoon.sms.SMSReceiver;
import sms.purchasesdk.cartoon.ui.DialogManager;
import sms.purchasesdk.cartoon.ui.ImageLoader;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;

public class SMSPaycode{
	public static final String TAG = SMSPaycode.class.getSimpleName();

	private static SMSPaycode instance;

	/**
	 * 关于工作线程
	 */
	private TaskThread taskThread;
	private HandlerThread responseThread;

	Handler taskHandler;
	Handler responseHandler;
	private SMSReceiver receiver = null;
	private Context receiverContext = null;

	private SMSPaycode() {

		taskThread = new TaskThread("purchase-task");

		// The thread must be started before init, because init builds the RequestHandler on its
		// Looper, and getLooper returns null on a thread that has not started.
		taskThread.start();
		taskThread.init();

		responseThread = new HandlerThread("Response-thread");
		responseThread.start();

		receiver = new SMSReceiver();

		// getLooper on a started HandlerThread blocks until the looper exists, so the handler is
		// always bound to a live looper.
		responseHandler = new MainHandler(this, responseThread.getLooper());

		// Must be set before any request is posted, because runInit and postResult obtain their
		// messages from this handler.
		taskThread.setResponseHandler(responseHandler);
		taskHandler = taskThread.getRequestHandler();
		ImageLoader.initScaledImages();
	}

	/**
	 * Registers the receiver once per application, for the sent and delivered reports of the
	 * SDK's SMS.
	 */
	private void registerReceiver(Context context) {
		Context application = context.getApplicationContext();
		// Comparing against the application context means registration happens once, even when
		// each call passes a different Activity.
		if (receiverContext == application) {
			return;
		}
		IntentFilter filter = new IntentFilter(SMSReceiver.SEND_ACTION);
		filter.addAction(SMSReceiver.DELIVERED_ACTION);
		application.registerReceiver(receiver, filter);
		receiverContext = application;
	}

	public static SMSPaycode getInstance() {
		// The first call builds both threads. Nothing here clears instance, so the threads live
		// for the rest of the process.
		if(instance == null) {
			instance = new SMSPaycode();
		}
		return instance;
	}


	public static String getDescription(int code) {
		return PurchaseCode.getDescription(code);
	}
	public static String getReason(int code) {
		return PurchaseCode.getReason(code);
	}

	/**
	 * 设置应用的appid和appkey
	 * @param appid 应用ID
	 * @param appkey 应用密钥
	 * @throws Exception
	 */
	public void setAppInfo(String appid, String appkey) throws Exception{
		// A value that is null, empty or whitespace-only is rejected, and values are trimmed
		// before saving.
		if(appid==null||appkey==null||appid.trim().length()==0||appkey.trim().length()==0){
			throw new Exception("invalid app parameter, pls check it");
		}
		Logger.loadLogLevel();
		AppContext.saveAppInfo(appid.trim(), appkey.trim());
	}


	/**
	 * 验证支付能力的接口
	 * @param context 当前Activity
	 * @param listener 回调监听
	 * @throws Exception
	 */
	public void smsInit(Context context, OnSMSPaycodeListener listener) throws Exception{
		if(context == null || !(context instanceof Activity)){
			throw new Exception("Context Object is null or Context Object is not instance of Activity");
		}
		if(listener == null){
			throw new Exception("OnPurchaseListener Object is null");
		}
		// Lock 0 marks an init request. It is released by finishInit or finishBilling on the
		// PaycodeRequest.
		if(!AppContext.acquireLock(0)){
			throw new Exception("Another request (Global.INIT_REQUEST) is processing");
		}

		AppContext.setContext(context);

		PaycodeRequest paycodeRequest =new PaycodeRequest(listener, taskHandler, responseHandler);

		//SMS接收器为空时重新创建
		if(this.receiver==null){
			this.receiver = new SMSReceiver();
		}
		registerReceiver(context);
		AppContext.resetRequestState();
		int resultCode = PurchaseInternal.initSdk(context);
		// A nonzero initSdk result ends the call on the caller's thread without posting to the
		// task thread.
		if(resultCode != 0 ){
			paycodeRequest.finishInit(resultCode);
			return;
		}
		Message message = taskHandler.obtainMessage();
		message.what = 0;
		message.obj = paycodeRequest;
		message.sendToTarget();
	}


	public void smsOrder(Context context, String paycode,
			OnSMSPaycodeListener onPurchaseListener) throws Exception{
		// Both overloads order a count of 1 with isFee false, and differ only in whether userData
		// is passed.
		placeOrder(context, paycode, 1, false ,onPurchaseListener, null);
	}

	public void smsOrder(Context context, String paycode,
			OnSMSPaycodeListener onPurchaseListener, String userData) throws Exception{
		placeOrder(context, paycode, 1, false ,onPurchaseListener, userData);
	}

	private void placeOrder(Context context, String paycode, int orderCount,boolean isFee,
			OnSMSPaycodeListener onPurchaseListener, String userData) throws Exception {
		Logger.debug(TAG, "enter order ");
		if(context == null || !(context instanceof Activity)){
			throw new Exception("Context Object is null or Context Object is not instance of Activity");
		}
		if(onPurchaseListener == null){
			throw new Exception("OnPaycodeListener Object is null");
		}
		if(paycode == null || paycode.trim().length() == 0){
			throw new Exception("Paycode is null");
		}
		if(orderCount <= 0){
			throw new Exception("orderCout must be greater than 0 ");
		}
		// Accepted when null or when its trimmed length is at most 16, so 16 characters pass and
		// 17 throw. A null value is stored as an empty string. The check uses the trimmed length,
		// but the untrimmed string is stored.
		if (userData == null
				|| userData.trim().length() <= 16) {
			if (userData == null) {
				AppContext.setUserData("");
			} else {
				AppContext.setUserData(userData);
			}
		} else {
			throw new Exception("UserData Error! UserData's length must be greater than 16.You have input "
						+ userData.length() + " bytes");
		}

		// The lock is taken only after all argument checks, so an invalid argument throws without
		// holding it.
		if(!AppContext.acquireLock(2)){
			throw new Exception("Another request (Global.ORDER_REQUEST) is processing");
		}
		Logger.debug(TAG, "enter order 1");
		AppContext.setContext(context);
		AppContext.setPaycode(paycode);
		AppContext.setOrderCount(orderCount);
		DialogManager.getInstance().showProgressDialog();
		PaycodeRequest paycodeRequest = new PaycodeRequest(onPurchaseListener,
				taskHandler, responseHandler);

		if(this.receiver==null){
			this.receiver = new SMSReceiver();
		}
		registerReceiver(context);

		AppContext.resetRequestState();

		// initSdk and the telecom paycode check run on the caller's thread, and their failures go
		// through showDialog with null extras.
		int retCode = PurchaseInternal.initSdk(context);
		//初始化检查
		if(retCode!=0){
			paycodeRequest.showDialog(retCode,null);
			return;
		}
		//电信网络下检查计费点是否有效
		retCode = TelecomPaycode.isValidPaycode();
		if(retCode!=0){
			paycodeRequest.showDialog(retCode,null);
			return;
		}

		AppContext.setTransactionId(AppContext.createTransactionId());
		Message message = taskHandler.obtainMessage();
		// An order also posts message 0, so the task thread runs init first. dispatchInitState
		// then forwards the request as message 2 when AppContext.initStage is 2.
		message.what = 0;
		message.obj = paycodeRequest;
		message.sendToTarget(); //发送到任务线程
		Logger.debug(TAG, "leave order ");
	}
}

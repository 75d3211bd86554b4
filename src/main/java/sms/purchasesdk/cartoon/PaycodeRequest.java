/*
 * Carries one init or order call's listener and both handlers through the pipeline, and ends that
 * call. showDialog stores the extras and hands the result to the dialog layer. finishBilling later
 * closes dialogs, saves payment info, releases the global request lock, cancels the send timer and
 * reports resultCode with the stored extras to the listener. finishInit releases the lock and
 * cancels the timer but never calls the listener.
 */
package sms.purchasesdk.cartoon;

import android.os.Handler;

import java.util.HashMap;

import sms.purchasesdk.cartoon.fingerprint.IdentifyApp;
import sms.purchasesdk.cartoon.sms.SendTimer;
import sms.purchasesdk.cartoon.ui.DialogManager;
import sms.purchasesdk.cartoon.ui.ImageLoader;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;

public class PaycodeRequest {

	/**
	 * 该回调函数是供SDK内部触发计费结果后，对计费结果<br/>
	 * 进行业务的反馈处理
	 */
	private OnSMSPaycodeListener listener;
	private Handler taskHandler;
	private Handler responseHandler;

	/**
	 * Starts at 0 and changes only through setResultCode, so finishBilling reports 0 unless a
	 * caller set a code first.
	 */
	private int resultCode = 0;
	@SuppressWarnings("rawtypes")
	private HashMap extras = null;

	public PaycodeRequest(OnSMSPaycodeListener listener,
			Handler taskHandler, Handler responseHandler) {
		super();
		this.listener = listener;
		this.taskHandler = taskHandler;
		this.responseHandler = responseHandler;
	}

	public void finishBilling() {
		Logger.error("onBillingfinish", "code="+this.resultCode +"."+PurchaseCode.getReason(this.resultCode));
		//结束计费，关闭显示的对话框
		DialogManager.getInstance().dismissAll();
		Logger.error("onBillingfinish", "distoryDialogs");
		AppContext.setBusy(true);
		//保存支付信息
		IdentifyApp.saveSMS(AppContext.getSmsKey(),AppContext.getImei(),AppContext.getImsi(),AppContext.getAppId(),AppContext.getChannelCode());
		// Pairs with the AppContext.acquireLock call made in SMSPaycode. If this never runs, later
		// smsInit or order calls throw "Another request is processing".
		AppContext.unlock();
		ImageLoader.clearCache();
		// 记录流程状态码
		PurchaseCode.setStatusCode(resultCode);
		SendTimer.setCancelled(true);
		// The listener runs on whichever thread calls finishBilling. MainHandler calls it on the
		// response thread for message 5.
		listener.onBillingFinish(this.resultCode, this.extras);
		Logger.error("onBillingfinish", "onBillingFinish is finish");
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	@SuppressWarnings("rawtypes")
	public void showDialog(int resultCode, HashMap extras) {
		Logger.error("onDialogShow", "code="+resultCode);
		// Kept on the request so that a later finishBilling passes the same extras to the
		// listener.
		this.extras = extras;
		DialogManager.getInstance().showResultDialog(resultCode, this,
				this.taskHandler, this.responseHandler, extras);
		// 记录流程状态码
		PurchaseCode.setStatusCode(resultCode);
		Logger.error("onDialogShow", "onDialogShow is end");

	}

	@SuppressWarnings("rawtypes")
	public void setExtras(HashMap extras) {
		this.extras = extras;
	}

	public void finishInit(int resultCode) {
		Logger.error("onInitFinish", "code="+resultCode +"."+PurchaseCode.getReason(resultCode));
		AppContext.unlock();

		SendTimer.setCancelled(true);

		// 记录流程状态码
		PurchaseCode.setStatusCode(this.resultCode);
	}



}

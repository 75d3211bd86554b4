/*
 * Stand-in for the carrier's billing SDK (China Unicom). It takes no payment: pay() answers
 * unpaid (arg1 = 2) on the caller's handler. Only a test's own call to setPaid(true) makes it
 * answer paid (arg1 = 1).
 */
package com.teltavik.unipay_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.PayValueBean;

public class UniPay {
	public enum payType { SMS }

	private static final UniPay instance = new UniPay();
	private static boolean paid = false;

	public static UniPay getInstance() {
		return instance;
	}

	/** For tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void pay(Context context, GameBaseBean game, PayValueBean value, payType type, Handler handler) {
		Message message = handler.obtainMessage();
		message.arg1 = paid ? 1 : 2;
		message.obj = value.orderId;
		message.sendToTarget();
	}
}

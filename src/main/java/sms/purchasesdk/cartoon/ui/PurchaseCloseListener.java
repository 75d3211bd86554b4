/*
 * Handles the purchase dialog's cancel action. It closes the dialog, sets a cancel result code on
 * the dialog's request and clears its extras, then sends that request to the dialog's response
 * handler as message code 5.
 */
package sms.purchasesdk.cartoon.ui;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import sms.purchasesdk.cartoon.PurchaseCode;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;

class PurchaseCloseListener implements View.OnClickListener {

	final PurchaseDialog dialog;

	PurchaseCloseListener(PurchaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// When the activity is finishing, nothing is closed or reported and the dialog stays up.
		if (((Activity) AppContext.getContext()).isFinishing()) {
			Logger.error("PurchaseDialog", "Activity is finished!");
			return;
		}
		this.dialog.dismiss();
		// 点击关闭
		this.dialog.purchaseCallback.setResultCode(PurchaseCode.BILL_CANCEL_FAIL);// 订购关闭
		this.dialog.purchaseCallback.setExtras(null);
		Message msg = this.dialog.callbackHandler.obtainMessage();
		msg.what = 5;
		msg.obj = this.dialog.purchaseCallback;
		msg.sendToTarget();
	}

}

/*
 * Handles the purchase dialog's confirm action by showing the shared loading overlay and posting
 * message code 2, with arg1 set to 1, to the dialog's task handler. The message carries the
 * request and a bundle holding the order count and the multiSubs flag.
 */
package sms.purchasesdk.cartoon.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;

class PurchaseOrderListener implements View.OnClickListener {

	final PurchaseDialog dialog;

	PurchaseOrderListener(PurchaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (((Activity) AppContext.getContext()).isFinishing()) {
			Logger.error("PurchaseDialog", "Activity is finished!");
			return;
		}
		DialogManager.getInstance().showProgressDialog();
		Bundle bd = new Bundle();
		bd.putInt("OrderCount", this.dialog.orderInfo.getOrderCount());
		bd.putBoolean("multiSubs", this.dialog.orderInfo.isMultiSubs());
		// 点订购
		Message msg = this.dialog.orderHandler.obtainMessage();
		msg.what = 2;
		msg.obj = this.dialog.purchaseCallback;
		msg.arg1 = 1;
		msg.setData(bd);
		msg.sendToTarget();
	}
}

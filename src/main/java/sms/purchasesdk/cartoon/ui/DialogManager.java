/*
 * Holds one shared instance that owns the SDK's loading overlay, purchase dialog and result
 * dialog. showPurchaseDialog puts up the purchase dialog and then closes the overlay.
 * PurchaseOrderListener reopens the overlay when the user confirms. ResultDialog's dismiss closes
 * the purchase dialog through dismissPurchaseDialog. Each show method casts AppContext's context
 * to an Activity and returns early if that activity is finishing; the overlay and purchase dialog
 * are reused until that context changes.
 */
package sms.purchasesdk.cartoon.ui;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import sms.purchasesdk.cartoon.PaycodeRequest;
import sms.purchasesdk.cartoon.billing.AuthManager;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;

public class DialogManager {
	private static DialogManager instance = null;
	private OverlayDialog progressDialog; // loading framedialog
	private PurchaseDialog purchaseDialog; // payment dialog
	private ResultDialog resultDialog; // pay result dialog

	private DialogManager() {
	}

	public static DialogManager getInstance() {
		if (instance == null)
			instance = new DialogManager();

		return instance;
	}

	// 显示购买结果对话框
	public void showResultDialog(int orderState, PaycodeRequest request,
			Handler taskHandler, Handler responseHandler,
			HashMap extras) {
		// if activiy is finished, return
		if (((Activity) AppContext.getContext()).isFinishing())
			return;
		// A new ResultDialog is built on every call, so its title, icon and reason always match
		// the given orderState and extras.
		resultDialog = new ResultDialog(AppContext.getContext(), request,
				taskHandler, responseHandler, orderState, extras);
		resultDialog.show();
	}

	// 显示购买对话框
	public void showPurchaseDialog(Handler taskHandler, Handler responseHandler,
			PaycodeRequest purchaseCallback, AuthManager orderInfo) {

		// if activiy is finished, return
		if (((Activity) AppContext.getContext()).isFinishing())
			return;

		// The existing dialog is reused only when it was built on the current context, with the
		// new order info swapped in; PurchaseDialog.show rebuilds its views from that info.
		if (purchaseDialog == null
				|| purchaseDialog.getContext() != AppContext.getContext())
			purchaseDialog = new PurchaseDialog(AppContext.getContext(),
					taskHandler, responseHandler, purchaseCallback, orderInfo);
		else
			purchaseDialog.setOrderInfo(orderInfo);
		// 显示

		purchaseDialog.show();

		Log.d("purchasedialog", "it will close");
		// The overlay is closed only after the purchase dialog is shown, so there is no gap
		// between the two on screen.
		dismissProgressDialog();// 关闭加载对话框
		Log.d("purchasedialog", "it was already close");

	}

	// 显示加载对话框
	public void showProgressDialog() {

		Activity activity = (Activity) AppContext.getContext();

		Logger.error("show start", "show start show startshow start");
		if (activity.isFinishing())
			return;

		if (progressDialog == null
				|| progressDialog.getOwnerActivity() != AppContext.getContext())
			progressDialog = new OverlayDialog(AppContext.getContext());
		if (!progressDialog.isShowing())
			progressDialog.show();

		Logger.error("showProgressDialog",
				"showProgressDialogshowProgressDialogshowProgressDialogshowProgressDialog");
	}

	// 加载对话框消失
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// Dropping the reference makes the next showProgressDialog build a fresh overlay.
		progressDialog = null;
	}

	// 购买对话框消失
	public void dismissPurchaseDialog() {
		// The reference is kept, unlike in dismissProgressDialog, so showPurchaseDialog can reuse
		// this dialog on the same context.
		if (purchaseDialog != null && purchaseDialog.isShowing())
			purchaseDialog.dismiss();
	}

	// 关闭所有对话框
	public void dismissAll() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (purchaseDialog != null && purchaseDialog.isShowing())
			purchaseDialog.dismiss();
		if (resultDialog != null && resultDialog.isShowing())
			resultDialog.dismiss();

		progressDialog = null;
		purchaseDialog = null;
		resultDialog = null;
	}
	
	
}

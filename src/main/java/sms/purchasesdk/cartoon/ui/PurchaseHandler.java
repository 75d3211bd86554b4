/*
 * Holds the dialog for message handling; the no-argument Handler constructor binds it to the
 * creating thread's looper, which must exist.
 */
package sms.purchasesdk.cartoon.ui;

import android.os.Handler;

/**
 * The purchase dialog's handler, on the thread that built the dialog.
 */
class PurchaseHandler extends Handler {
	final PurchaseDialog dialog;

	PurchaseHandler(PurchaseDialog dialog) {
		this.dialog = dialog;
	}
}

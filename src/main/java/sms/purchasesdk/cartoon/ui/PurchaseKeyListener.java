/*
 * Attached as a key listener on a view of the dialog; returning true marks the event as consumed.
 */
package sms.purchasesdk.cartoon.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keeps the back key from closing the purchase dialog: only its buttons do.
 */
class PurchaseKeyListener implements View.OnKeyListener {
	final PurchaseDialog dialog;

	PurchaseKeyListener(PurchaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// True only for back, which consumes both its down and up events; every other key returns
		// false and is handled normally.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}

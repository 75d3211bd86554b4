/*
 * Swaps a confirm button's background between the payment dialog's pressed and normal drawables on
 * touch.
 */
package sms.purchasesdk.cartoon.ui;

import android.view.MotionEvent;
import android.view.View;

class ConfirmButtonTouchListener implements View.OnTouchListener {

	final PaymentDialog dialog;
	
	ConfirmButtonTouchListener(PaymentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN shows the pressed image; move, up and cancel all restore the normal
		// one.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundDrawable(
            		dialog.confirmPressBackground);
		} else {
			v.setBackgroundDrawable(dialog.confirmButtonBackground);
		}
		return false;
	}

}

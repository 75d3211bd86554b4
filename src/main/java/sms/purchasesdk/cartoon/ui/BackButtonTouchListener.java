/*
 * Swaps a back button's background between the payment dialog's pressed and normal drawables as
 * touch events arrive.
 */
package sms.purchasesdk.cartoon.ui;

import android.view.MotionEvent;
import android.view.View;

class BackButtonTouchListener implements View.OnTouchListener {

	final PaymentDialog dialog;
	
	BackButtonTouchListener(PaymentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundDrawable(
            		dialog.backPressBackground);
		} else {
			v.setBackgroundDrawable(dialog.backButtonBackground);
		}
		// Returning false leaves the event unconsumed, so the button's click listener still fires.
		return false;
	}

}

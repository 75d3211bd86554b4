/*
 * Swaps an OK button's background between the payment dialog's pressed and normal enter drawables
 * on touch.
 */
package sms.purchasesdk.cartoon.ui;

import android.view.MotionEvent;
import android.view.View;

class EnterButtonTouchListener implements View.OnTouchListener {

	final PaymentDialog dialog;
	
	EnterButtonTouchListener(PaymentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundDrawable(
            		dialog.enterPressBackground);
		} else {
			v.setBackgroundDrawable(dialog.enterButtonBackground);
		}
		// Returning false lets the button's click listener still receive the touch.
		return false;
	}

}

/*
 * Overrides only isFocused; the caller still has to set marquee ellipsizing and a single line for
 * the text to scroll.
 */
package sms.purchasesdk.cartoon.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * A price value that scrolls as a marquee: a marquee runs only in a focused view.
 */
class ProductItemView extends TextView {

	ProductItemView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		// Always true, so the marquee keeps scrolling even while another view holds focus.
		return true;
	}
}

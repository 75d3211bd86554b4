/*
 * Builds a new view on every call: a full-size layout that centres a default progress bar, all
 * created from AppContext's context, which must already be set.
 */
package sms.purchasesdk.cartoon.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import sms.purchasesdk.cartoon.util.AppContext;

/**
 * The loading overlay's view: a spinning progress bar in the middle of the screen.
 */
class OverlayContent {

	View createView() {
		LinearLayout layout = new LinearLayout(AppContext.getContext());
		// FILL_PARENT is the older name for MATCH_PARENT, and both have the same value.
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(AppContext.getContext()));
		return layout;
	}
}

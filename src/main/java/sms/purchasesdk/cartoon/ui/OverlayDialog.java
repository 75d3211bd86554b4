/*
 * Shows a full-screen, partly transparent dialog that the back key cannot cancel, with content
 * built by an OverlayContent. The constructor sets up the window, show builds a new layout each
 * time, and dismiss only closes the dialog when its owner activity is the object AppContext
 * currently returns.
 */
package sms.purchasesdk.cartoon.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import sms.purchasesdk.cartoon.util.AppContext;

public class OverlayDialog extends Dialog {

		private LinearLayout container;
		private OverlayContent content;
		private int windowType = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

		public OverlayDialog(Context context) {
			super(context, android.R.style.Theme);
			// The context must be an Activity, or this cast throws.
			this.setOwnerActivity((Activity)context);
			// Window features must be requested before any content view is set, which show does
			// later.
			this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Makes the whole dialog window 80% opaque.
			lp.alpha = 0.8f;
		    getWindow().setAttributes(lp);
		}


		private View createContentView() {
			Context context = AppContext.getContext();

			container = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT
			);
			container.setOrientation(LinearLayout.VERTICAL);
			container.setLayoutParams(lp);
			
			content = new OverlayContent();
			
			container.addView(content.createView());
			
			return container;
		}
		
		@Override
		public void dismiss() {
			// Compares object identity, so a dismiss from any other context is ignored and the
			// dialog stays open.
			if	(this.getOwnerActivity() != AppContext.getContext()) {
				return ;
			}
			super.dismiss();
		}
		
		@Override
		public void show() {
			// Rebuilt on every show, so a new container and OverlayContent replace any previous
			// ones.
			this.setContentView(this.createContentView());
			super.setCancelable(false);
			super.show();
		}
}

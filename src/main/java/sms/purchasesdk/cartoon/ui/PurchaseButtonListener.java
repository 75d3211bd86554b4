package sms.purchasesdk.cartoon.ui;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;

/**
 * Click handler for the result dialog's main button. The button label decides whether it restarts
 * the purchase or reports the final result. AppContext's context must be an Activity, or the casts
 * below throw.
 */
class PurchaseButtonListener implements View.OnClickListener {
    final ResultDialog dialog;

    PurchaseButtonListener(ResultDialog resultDialog) {
        this.dialog = resultDialog;
    }

    @Override
    public void onClick(View view) {
        Message message;
        // Button reads "buy again": retry the purchase
        if(this.dialog.okButton.getText().equals("\u91cd \u65b0 \u8d2d \u4e70")) {
            // If the activity is finishing, it returns before dismissing, so no message is sent on
            // either branch.
            if(((Activity)AppContext.getContext()).isFinishing()) {
                Logger.error("resultDialog", "Activity is finished!");
                return;
            }

            this.dialog.dismiss();
            // Retry goes to the dialog's handler as what=0, arg1=0, reusing the same request.
            message = this.dialog.handler.obtainMessage();
            message.what = 0;
            message.obj = this.dialog.request;
            message.arg1 = 0;
        } else {
            if(((Activity)AppContext.getContext()).isFinishing()) {
                Logger.error("resultDialog", "Activity is finished!");
                return;
            }

            this.dialog.dismiss();
            // Result code and return object must be copied in before the message carries
            // the request out as what=5.
            this.dialog.request.setResultCode(this.dialog.resultCode);
            this.dialog.request.setExtras(this.dialog.returnObject);
            message = this.dialog.resultHandler.obtainMessage();
            message.what = 5;
            message.obj = this.dialog.request;
        }

        message.sendToTarget();
    }
}

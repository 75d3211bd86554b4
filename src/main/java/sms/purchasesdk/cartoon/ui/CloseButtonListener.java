/*
 * Handles a click on the result dialog's close control: unless the current activity is finishing,
 * it dismisses the dialog and the shared progress dialog, then returns the dialog's request to its
 * result handler as message what=5.
 */
package sms.purchasesdk.cartoon.ui;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import sms.purchasesdk.cartoon.util.AppContext;
import sms.purchasesdk.cartoon.util.Logger;

class CloseButtonListener implements View.OnClickListener {
    final ResultDialog dialog;

    CloseButtonListener(ResultDialog resultDialog) {
        this.dialog = resultDialog;
    }

    @Override
    public void onClick(View view) {
        if(((Activity) AppContext.getContext()).isFinishing()) {
            Logger.error("ResultDialog", "Activity is finished!");
        } else {
            this.dialog.dismiss();
            DialogManager.getInstance().dismissProgressDialog();
            // The result code and return object are copied onto the request before sending, so the
            // handler receives the final outcome with it.
            this.dialog.request.setResultCode(this.dialog.resultCode);
            this.dialog.request.setExtras(this.dialog.returnObject);
            Message message = this.dialog.resultHandler.obtainMessage();
            message.what = 5;
            message.obj = this.dialog.request;
            message.sendToTarget();
        }
    }
}

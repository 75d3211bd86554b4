/*
 * Helpers shared by the Robolectric tests. await moves the main looper forward in simulated time
 * while the app's own threads keep running in real time. dialog, texts and click find views by
 * walking a dialog's view tree. smsSent answers the app's sent SMS as the network would. resetSdk
 * puts the SDK's static state back, because Robolectric keeps statics from one test to the next.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import sms.purchasesdk.cartoon.PurchaseInternal;
import sms.purchasesdk.cartoon.sms.SMSReceiver;
import sms.purchasesdk.cartoon.util.AppContext;

/** Shared by the tests: the SIM, waiting on the app's threads, and the views of a dialog. */
public final class Robo {

    /** Runs the main looper, its clock 100 ms a turn, until the condition holds; fails after 15 s. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, because idling moves the looper clock far faster than
        // real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each turn moves the looper clock 100 ms and runs what has come due, so a 300 ms
            // timer fires after three turns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short sleep gives background threads time to post their work.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void sim(Context context, String operator) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
    }

    /** The SDK keeps its state in statics, as in one run of the app: each test starts it anew. */
    public static void resetSdk() throws Exception {
        // initialized is a private field, so it is cleared through reflection.
        Field initialized = PurchaseInternal.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        // unlock also clears firstLaunch, so after a reset the SDK no longer counts as on its
        // first launch.
        AppContext.unlock();
        SMSReceiver.receiverFinished = false;
        // Without this, smsSent would return the previous test's message at once.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /** The showing dialog of this type, once it is the latest. */
    public static Dialog dialog(Class<? extends Dialog> type) {
        // Waits until the latest dialog is of this type and showing; an older dialog of the same
        // type that is still the latest also passes.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The SMS that the app sent, answered by the network as sent. */
    public static ShadowSmsManager.TextSmsParams smsSent(Context context) throws Exception {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        await(() -> sms.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams params = sms.getLastSentTextMessageParams();
        // Fires the SMS's sent intent with RESULT_OK, which the app reads as the network's report
        // that the message went out.
        params.getSentIntent().send(context, Activity.RESULT_OK, null);
        return params;
    }

    /**
     * Lists the root first, then each child's whole subtree in order, depth first.
     */
    public static List<View> views(View root) {
        List<View> all = new ArrayList<View>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    public static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<String>();
        for (View view : views(dialog.getWindow().getDecorView())) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Clicks the dialog's view with this text on the dialog's thread, as a touch would. */
    public static void click(Dialog dialog, String text) {
        // Dialog's own handler, on the thread that made the dialog. The posted click runs when
        // that looper runs, which for a main-thread dialog is the caller's next await.
        Handler thread = ReflectionHelpers.getField(dialog, "mHandler");
        for (View view : views(dialog.getWindow().getDecorView())) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                thread.post(view::performClick);
                return;
            }
        }
        // The message lists every text in the dialog, so a wrong button text shows what was there.
        fail("no " + text + " in " + texts(dialog));
    }
}

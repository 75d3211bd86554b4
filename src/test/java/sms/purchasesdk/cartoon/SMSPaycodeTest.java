/*
 * Robolectric tests of SMSPaycode: app info checks, init codes per SIM operator, result texts, and
 * orders driven through the dialogs to the listener's code. Each test resets the SDK's static
 * state through Robo.resetSdk and clears the paid flag of UniPay. The helpers follow the app's own
 * order: init sets the SIM and app info, then waits for the lock to come free. orderAndConfirm and
 * finish press the fee and result dialogs' buttons by their texts.
 */
package sms.purchasesdk.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testsupport.Robo.await;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teltavik.unipay_sdk.UniPay;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

import sms.purchasesdk.cartoon.sms.SendTimer;
import sms.purchasesdk.cartoon.ui.ImageLoader;
import sms.purchasesdk.cartoon.ui.PurchaseDialog;
import sms.purchasesdk.cartoon.ui.ResultDialog;
import sms.purchasesdk.cartoon.util.AppContext;
import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class SMSPaycodeTest implements OnSMSPaycodeListener {
    private final SMSPaycode sdk = SMSPaycode.getInstance();
    private Activity activity;
    /**
     * Volatile because the listener may run off the test thread. extras is written before code, so
     * once await sees a code, extras is current.
     */
    private volatile Integer code;
    private volatile HashMap extras;

    public void onBillingFinish(int code, HashMap extras) {
        this.extras = extras;
        this.code = code;
    }

    @Before
    public void start() throws Exception {
        Robo.resetSdk();
        UniPay.setPaid(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** As the app does: app info, then smsInit, on a SIM of this operator. */
    private void init(String operator) throws Exception {
        Robo.sim(activity, operator);
        sdk.setAppInfo("app-id", "app-key");
        sdk.smsInit(activity, this);
        // Init is done when it has given back the lock.
        await(() -> AppContext.initStage == -1);
    }

    /** Orders, confirms the fee dialog and returns the fee dialog's texts. */
    private List<String> orderAndConfirm(String paycode) throws Exception {
        // Cleared so that finish waits for this order's result and not an earlier one.
        code = null;
        sdk.smsOrder(activity, paycode, this);
        Dialog fee = Robo.dialog(PurchaseDialog.class);
        List<String> texts = Robo.texts(fee);
        Robo.click(fee, "确 定");
        return texts;
    }

    /** Closes the result dialog with its button and waits for the listener. */
    private void finish() {
        Robo.click(Robo.dialog(ResultDialog.class), "确 定");
        await(() -> code != null);
    }

    @Test
    public void appInfoIsTrimmedAndBlanksAreRejected() throws Exception {
        sdk.setAppInfo(" app-id ", "app-key\t");
        assertEquals("app-id", AppContext.getAppId());
        assertEquals("app-key", AppContext.getAppKey());
        for (String[] bad : new String[][] { { " ", "key" }, { "id", null }, { null, "key" } }) {
            try {
                sdk.setAppInfo(bad[0], bad[1]);
                fail("accepted " + bad[0] + "/" + bad[1]);
            } catch (Exception expected) {
            }
        }
    }

    @Test
    public void initEndsAndFreesTheLock() throws Exception {
        init("46000");
        // The onInitFinish log message begins with the code followed by a dot.
        assertTrue(ShadowLog.getLogsForTag("onInitFinish").get(0).msg.startsWith("code=1000."));
        // A second init after a finished one also ends and frees the lock.
        sdk.smsInit(activity, this);
        await(() -> AppContext.initStage == -1);
    }

    @Test
    public void initOnAnUnsupportedSimGives1225() throws Exception {
        init("31026");
        assertEquals("code=1225." + PurchaseCode.getReason(1225), ShadowLog.getLogsForTag("onInitFinish").get(0).msg);
    }

    @Test
    public void initWithoutAppInfoGives1101() throws Exception {
        Robo.sim(activity, "46000");
        // Sets nulls directly, past the checks that setAppInfo makes.
        AppContext.saveAppInfo(null, null);
        sdk.smsInit(activity, this);
        await(() -> AppContext.initStage == -1);
        assertTrue(ShadowLog.getLogsForTag("onInitFinish").get(0).msg.startsWith("code=1101."));
    }

    @Test
    public void resultTexts() {
        assertEquals("尊敬的用户，商品购买成功", SMSPaycode.getReason(1001));
        assertEquals("初始化成功", SMSPaycode.getDescription(1000));
        // 1106 is put twice: the later text stands, with the code's number.
        assertEquals("尊敬的用户，初始化失败，暂时无法购买。返回码：1106", SMSPaycode.getReason(1106));
        // -1 gives the order-failure text with no number after "返回码：".
        assertEquals("尊敬的用户，订单生成失败，暂时无法购买。返回码：", SMSPaycode.getReason(-1));
        assertEquals(PurchaseCode.UNDEFINED_ERR, SMSPaycode.getDescription(-1));
        // 1202 has no text of its own, so it gets the undefined-error text.
        assertEquals(PurchaseCode.UNDEFINED_ERR, SMSPaycode.getReason(1202));
    }

    @Test
    public void chinaMobileOrderEndsInTheListener() throws Exception {
        init("46000");
        List<String> fee = orderAndConfirm("30000000000001");
        assertTrue(fee.toString(), fee.containsAll(List.of("商品名称:", "金币 100 枚", "支付金额:", "2元")));
        ShadowSmsManager.TextSmsParams sms = Robo.smsSent(activity);
        // The SMS goes to the configured Tel.
        assertEquals("1065800000000", sms.getDestinationAddress());
        finish();
        assertEquals(1001, (int) code);
        assertEquals("30000000000001", extras.get("Paycode"));
        // The SMS text ends in '#' and the trade id, the same id the listener gets in extras.
        assertTrue(sms.getText().endsWith("#" + extras.get("TradeID")));
        // finishBilling cleared the image cache: clearing it again before any load holds
        ImageLoader.clearCache();
    }

    @Test
    public void cancelUnknownPaycodeAndUnsentSms() throws Exception {
        init("46000");
        sdk.smsOrder(activity, "30000000000001", this);
        // Cancelling the fee dialog gives 1201 and no extras.
        Robo.click(Robo.dialog(PurchaseDialog.class), "取 消");
        await(() -> code != null);
        assertEquals(1201, (int) code);
        assertNull(extras);

        code = null;
        // An unknown paycode gets no fee dialog and goes straight to the result dialog.
        sdk.smsOrder(activity, "39999999999999", this);
        finish();
        assertEquals(1209, (int) code);
        assertNull(extras);

        // A config without a Tel: the SMS can't go out, and the send error ends the order.
        AppContext.setTelNumber("");
        orderAndConfirm("30000000000001");
        finish();
        assertEquals(1213, (int) code);
    }

    @Test
    public void sendTimerTimesOutWith1214() throws Exception {
        // Takes the lock as type 2, the order type, as during an order.
        AppContext.acquireLock(2);
        Message[] result = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper(), m -> {
            // A copy is kept, because the handler's message is recycled once the callback returns.
            result[0] = Message.obtain(m);
            return true;
        });
        // 300 ms, not 300 ticks of 100 ms
        new SendTimer(300, handler.obtainMessage()).start();
        await(() -> result[0] != null);
        // The timeout is reported in arg1 as 1214.
        assertEquals(1214, result[0].arg1);
    }

    @Test
    public void chinaTelecomOrder() throws Exception {
        init("46003");
        orderAndConfirm("30000000000001");
        ShadowSmsManager.TextSmsParams sms = Robo.smsSent(activity);
        assertEquals("10660000001", sms.getDestinationAddress());
        // On SIM 46003 the text is "TEL#" followed by the paycode.
        assertEquals("TEL#30000000000001", sms.getText());
        finish();
        assertEquals(1001, (int) code);

        code = null;
        // Paycode 3 on this SIM skips the fee dialog and ends with 2000.
        sdk.smsOrder(activity, "30000000000003", this);
        finish();
        assertEquals(2000, (int) code);
    }

    @Test
    public void chinaUnicomOrder() throws Exception {
        init("46001");
        // On SIM 46001 with UniPay unpaid, the order ends with 1213.
        orderAndConfirm("30000000000002");
        finish();
        assertEquals(1213, (int) code);

        UniPay.setPaid(true);
        // Once UniPay is paid, the same paycode ends with 1001.
        orderAndConfirm("30000000000002");
        finish();
        assertEquals(1001, (int) code);

        // Paycode 1 on this SIM ends with 1900.
        orderAndConfirm("30000000000001");
        finish();
        assertEquals(1900, (int) code);
    }
}

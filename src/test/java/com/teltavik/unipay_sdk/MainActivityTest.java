/*
 * An end-to-end test of the sample app. MainActivity on SIM 46000 starts SplashActivity and shows
 * one button per paycode. The first button's order goes through the fee dialog, the sent SMS and
 * the result dialog, and ends in a toast with the code and reason. After that, the captured splash
 * intent is run with every config request pointed at a port that doesn't answer, and the test
 * checks that the splash still finishes.
 */
package com.teltavik.unipay_sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Robo.await;

import android.content.Intent;
import android.widget.Button;

import com.android.ad.SplashActivity;
import com.android.ad.loader.AdPlaceConfig;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sms.purchasesdk.cartoon.ui.PurchaseDialog;
import sms.purchasesdk.cartoon.ui.ResultDialog;
import testsupport.Robo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aButtonsOrderEndsInAToast() throws Exception {
        Robo.resetSdk();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The SIM is set before setup, so it is already there when onCreate runs.
        Robo.sim(controller.get(), "46000");
        MainActivity activity = controller.setup().get();
        // Robolectric records the started activity instead of running it; the intent is run by
        // hand at 612.
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        List<Button> buttons = Robo.views(activity.getWindow().getDecorView()).stream()
                .filter(Button.class::isInstance).map(Button.class::cast).toList();
        assertEquals(List.of("30000000000001", "30000000000002", "30000000000003"),
                buttons.stream().map(b -> b.getText().toString()).toList());
        buttons.get(0).performClick();
        // The buttons are found by their text, spaces included.
        Robo.click(Robo.dialog(PurchaseDialog.class), "确 定");
        // Reports the order SMS as sent, which moves the order on to the result dialog.
        Robo.smsSent(activity);
        Robo.click(Robo.dialog(ResultDialog.class), "确 定");
        // The toast comes after the result dialog's listener has run.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("1001 尊敬的用户，商品购买成功", ShadowToast.getTextOfLatestToast());

        // The start ads run to the splash activity's finish; no remote config answers here.
        AdPlaceConfig.requestQueue = Volley.newRequestQueue(activity, new HurlStack(url -> "http://127.0.0.1:9/"));
        SplashActivity ads = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        await(ads::isFinishing);
    }
}

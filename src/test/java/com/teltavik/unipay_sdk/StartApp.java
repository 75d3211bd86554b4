/*
 * A start-up run with no assertions. It builds, starts and shows MainActivity with SIM 46000, then
 * prints the title and the text of every TextView under the content view, parents first. It passes
 * unless the start throws.
 */
package com.teltavik.unipay_sdk;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Robo;

/** The start: MainActivity on a China Mobile SIM, under Robolectric; prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Set before setup, so MainActivity's start already sees this operator.
        Robo.sim(controller.get(), "46000");
        MainActivity activity = controller.setup().visible().get();
        System.out.println("== " + activity.getTitle() + " ==");
        for (View view : Robo.views(activity.findViewById(android.R.id.content))) {
            if (view instanceof TextView) {
                System.out.println("[" + ((TextView) view).getText() + "]");
            }
        }
    }
}

/*
 * Shows the start ads full-screen. onCreate builds the container, runs AdSdk.init and loads the
 * splash placement; the splash listener's exit path calls startInterstitial, and the interstitial
 * listener finishes the activity.
 */
package com.android.ad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The start ads: the splash "os" in splashContainer, then the interstitial "oi"; the activity
 * finishes when that one closes or fails.
 */
public class SplashActivity extends Activity {
    FrameLayout splashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashContainer = new FrameLayout(this);
        setContentView(splashContainer);
        // Must come before loadSplash, because the loaders exist only after init; on a recreated
        // activity it runs again and rebuilds every loader.
        AdSdk.get().init(this);
        AdSdk.get().loadSplash("os", this, new SplashAdListener(this));
    }

    /**
     * The splash's exit path (load failure, skip or time-over): on to the interstitial.
     */
    static void startInterstitial(SplashActivity activity) {
        AdSdk.get().loadInterstitial("oi", activity, new SplashInterstitialListener(activity));
    }
}

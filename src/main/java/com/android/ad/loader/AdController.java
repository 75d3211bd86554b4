/*
 * Pairs each ad kind's load, which takes the activity and the listener for its events, with a show
 * that takes only what display needs; a splash needs its container. A show displays what the
 * matching load prepared.
 */
package com.android.ad.loader;

import android.app.Activity;
import android.widget.FrameLayout;

import com.android.ad.AdListener;

/**
 * Loads and shows the ads of one pid.
 */
public interface AdController {
    void loadSplash(Activity activity, AdListener listener);

    void showSplash(FrameLayout container);

    void loadInterstitial(Activity activity, AdListener listener);

    void showInterstitial();

    void loadReward(Activity activity, AdListener listener);

    void showReward();
}

/*
 * Drives the splash screen. A loaded splash is shown in the activity's container, and any failure,
 * skip or timeout moves on to the interstitial step. Each show updates a per-day splash counter
 * kept through AdConfig.
 */
package com.android.ad;

import android.view.View;

import com.android.ad.loader.AdConfig;
import com.android.ad.loader.AdLog;

final class SplashAdListener extends AdListener {
    private SplashActivity activity;

    SplashAdListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public final void onSplashClicked(View view, int type) {
    }

    public final void onSplashLoadFailed(String message) {
        AdLog.warn("load fail " + message);
        SplashActivity.startInterstitial(this.activity);
    }

    public final void onSplashLoaded() {
        AdLog.warn("onSplashLoaded ");
        AdSdk.get().showSplash("os", this.activity.splashContainer);
    }

    public final void onSplashShow(View view, int type) {
        long now = System.currentTimeMillis();
        long lastShowTime = (Long) AdConfig.get("sp_st_last_show_time", 0L);
        int count = (Integer) AdConfig.get("sp_st_day_max_count", 0);
        // The counter restarts at 1 on a new day. For example, a stored count of 2 with the last
        // show earlier today gives 3, while a last show yesterday gives 1.
        count = RemoteConfigListener.isSameDay(lastShowTime, now) ? 1 + count : 1;
        AdConfig.put("sp_st_day_max_count", count);
        AdConfig.put("sp_st_last_show_time", now);
    }

    public final void onSplashSkip() {
        SplashActivity.startInterstitial(this.activity);
    }

    public final void onSplashTimeOver() {
        SplashActivity.startInterstitial(this.activity);
    }
}

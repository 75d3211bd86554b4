/*
 * Handles the interstitial shown after the splash. Once loaded, it is shown under placement "oi",
 * and closing or failing finishes the activity. Each show bumps a per-day interstitial counter
 * stored through AdConfig.
 */
package com.android.ad;

import com.android.ad.loader.AdConfig;
import com.android.ad.loader.AdLog;

final class SplashInterstitialListener extends AdListener {
    private SplashActivity activity;

    SplashInterstitialListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public final void onInterstitialClicked() {
    }

    public final void onInterstitialClosed(String pid) {
        AdLog.trace();
        this.activity.finish();
    }

    public final void onInterstitialLoadFailed(String message) {
        AdLog.info("ad load fail");
        this.activity.finish();
    }

    public final void onInterstitialLoaded() {
        AdLog.trace();
        AdSdk.get().showInterstitial("oi");
    }

    public final void onInterstitialShow() {
        AdLog.trace();
        long now = System.currentTimeMillis();
        long lastShowTime = (Long) AdConfig.get("sp_gt_last_show_time", 0L);
        int count = (Integer) AdConfig.get("sp_gt_day_max_count", 0);
        // This uses the same daily reset as the splash counter: a show on a new day restarts the
        // count at 1, otherwise it adds one.
        count = RemoteConfigListener.isSameDay(lastShowTime, now) ? 1 + count : 1;
        AdConfig.put("sp_gt_day_max_count", count);
        AdConfig.put("sp_gt_last_show_time", now);
    }
}

/*
 * Holds three groups of callbacks, one per ad kind, covering load success or failure, show, click
 * and close; failures carry a message and closes carry the pid. Splash adds skip and time-over,
 * and video adds complete and reward. AdListener implements every one as a no-op.
 */
package com.android.ad.loader;

import android.view.View;

/**
 * The events of an ad: splash, interstitial and reward video.
 */
public interface AdEventListener {
    void onInterstitialClicked();

    void onInterstitialClosed(String pid);

    void onInterstitialLoadFailed(String message);

    void onInterstitialLoaded();

    void onInterstitialShow();

    void onSplashClicked(View view, int type);

    void onSplashLoadFailed(String message);

    void onSplashLoaded();

    void onSplashShow(View view, int type);

    void onSplashSkip();

    void onSplashTimeOver();

    void onVideoAdClicked();

    void onVideoAdClosed(String pid);

    void onVideoAdComplete();

    void onVideoAdFailed(String message);

    void onVideoAdLoaded();

    void onVideoAdReward();

    void onVideoAdShow();
}

/*
 * Gives AdSdk's load methods a single listener type, so a caller subclasses it and overrides only
 * the callbacks for the kind of ad it loads, while every other callback stays a no-op.
 */
package com.android.ad;

import android.view.View;

import com.android.ad.loader.AdEventListener;

/**
 * Adapter for ad events: every event is ignored unless a subclass overrides it.
 */
public class AdListener implements AdEventListener {
    public void onInterstitialClicked() {
    }

    /**
     * The closed and failed callbacks carry a pid or a message string; these empty bodies never
     * read them, so a null value is accepted here.
     */
    public void onInterstitialClosed(String pid) {
    }

    public void onInterstitialLoadFailed(String message) {
    }

    public void onInterstitialLoaded() {
    }

    public void onInterstitialShow() {
    }

    public void onSplashClicked(View view, int type) {
    }

    public void onSplashLoadFailed(String message) {
    }

    public void onSplashLoaded() {
    }

    public void onSplashShow(View view, int type) {
    }

    public void onSplashSkip() {
    }

    public void onSplashTimeOver() {
    }

    public void onVideoAdClicked() {
    }

    public void onVideoAdClosed(String pid) {
    }

    public void onVideoAdComplete() {
    }

    public void onVideoAdFailed(String message) {
    }

    public void onVideoAdLoaded() {
    }

    public void onVideoAdReward() {
    }

    public void onVideoAdShow() {
    }
}

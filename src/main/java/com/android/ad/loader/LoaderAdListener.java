/*
 * Per-attempt listener that AdLoader gives to each adapter in its waterfall, holding the loader
 * and the shared iterator. Interstitial and video failures record the message and resume loadNext
 * from the next entry. Loaded events promote pendingAd to activeAd and clear loading. All other
 * events pass straight to the loader's fan-out methods.
 */
package com.android.ad.loader;

import android.view.View;

import com.android.ad.AdListener;

import java.util.Iterator;

final class LoaderAdListener extends AdListener {
    private AdLoader loader;
    private Iterator<AdConfig> iterator;

    LoaderAdListener(AdLoader loader, Iterator<AdConfig> iterator) {
        this.loader = loader;
        this.iterator = iterator;
    }

    public final void onInterstitialClicked() {
        this.loader.onInterstitialClicked();
    }

    public final void onInterstitialClosed(String pid) {
        this.loader.onInterstitialClosed(pid);
    }

    public final void onInterstitialLoadFailed(String message) {
        this.loader.lastError = message;
        // Reuses the shared iterator, so the waterfall continues after the entry that just failed;
        // when none remain, loadNext emits the final failure through the loader.
        this.loader.loadNext(this.iterator);
    }

    public final void onInterstitialLoaded() {
        // These are set before the loaded event is forwarded, so a listener that calls show from
        // its loaded callback finds activeAd set and loading cleared.
        this.loader.activeAd = this.loader.pendingAd;
        this.loader.loading = false;
        this.loader.onInterstitialLoaded();
    }

    public final void onInterstitialShow() {
        this.loader.onInterstitialShow();
    }

    public final void onSplashClicked(View view, int type) {
        this.loader.onSplashClicked(view, type);
    }

    public final void onSplashLoadFailed(String message) {
        // Splash failures are forwarded directly instead of advancing the waterfall, so the next
        // entry is not tried for splash placements.
        this.loader.onSplashLoadFailed(message);
    }

    public final void onSplashLoaded() {
        this.loader.activeAd = this.loader.pendingAd;
        this.loader.loading = false;
        this.loader.onSplashLoaded();
    }

    public final void onSplashShow(View view, int type) {
        this.loader.onSplashShow(view, type);
    }

    public final void onSplashSkip() {
        this.loader.onSplashSkip();
    }

    public final void onSplashTimeOver() {
        this.loader.onSplashTimeOver();
    }

    public final void onVideoAdClicked() {
        this.loader.onVideoAdClicked();
    }

    public final void onVideoAdClosed(String pid) {
        this.loader.onVideoAdClosed(pid);
    }

    public final void onVideoAdComplete() {
        this.loader.onVideoAdComplete();
    }

    public final void onVideoAdFailed(String message) {
        this.loader.lastError = message;
        this.loader.loadNext(this.iterator);
    }

    public final void onVideoAdLoaded() {
        this.loader.activeAd = this.loader.pendingAd;
        this.loader.loading = false;
        this.loader.onVideoAdLoaded();
    }

    public final void onVideoAdReward() {
        this.loader.onVideoAdReward();
    }

    public final void onVideoAdShow() {
        this.loader.onVideoAdShow();
    }
}

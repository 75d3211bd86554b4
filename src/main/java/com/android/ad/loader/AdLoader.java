/*
 * Runs a waterfall over one placement's list of AdConfig entries. It tries them in order, skips
 * each by its probability, builds an adapter for a passing entry via
 * RemoteConfigListener.createAdPlatform, and asks it to load with a LoaderAdListener holding the
 * same iterator. A failure from that adapter resumes the walk from the next entry, while a success
 * moves pendingAd into activeAd and clears loading. Each show call consumes activeAd, so one
 * successful load backs one show. Adapter events fan out to every registered listener.
 */
package com.android.ad.loader;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.ad.AdListener;
import com.android.ad.RemoteConfigListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class AdLoader implements AdEventListener {
    private AdPlaceConfig placeConfig;
    /**
     * Message reported when the waterfall runs out. It starts as a default and is overwritten by
     * each adapter's failure, so the final report carries the last adapter's error.
     */
    String lastError;
    private WeakReference<Activity> activityRef;
    private List<AdEventListener> listeners;
    /**
     * Guards against overlapping waterfalls; it is set in startLoading and cleared on success or
     * when the list is exhausted.
     */
    boolean loading;
    /**
     * Loaded adapter waiting to be shown; it is nulled by the show call that uses it.
     */
    AdController activeAd;
    /**
     * Adapter currently loading; LoaderAdListener promotes it to activeAd when it reports loaded.
     */
    AdController pendingAd;

    public AdLoader(AdPlaceConfig placeConfig) {
        this.listeners = new ArrayList<AdEventListener>();
        this.lastError = "invalid pids";
        this.placeConfig = placeConfig;
    }

    /**
     * Replaces rather than adds, so each load call leaves only the new listener; showInterstitial
     * may add more afterwards.
     */
    private void setListener(AdEventListener listener) {
        this.listeners.clear();
        if (listener != null) {
            this.listeners.add(listener);
        }

    }

    /**
     * Called first from startLoading and again by LoaderAdListener after each failure, always with
     * the same iterator, so entries already tried are never retried. Example: with pids [A p=1.0,
     * B p=0.0, C p=1.0], A loads first. If A fails, the resumed loop skips B and loads C. If C
     * fails too, the loop ends and the type-specific failure goes out with C's message.
     */
    void loadNext(Iterator<AdConfig> iterator) {
        while (iterator != null && iterator.hasNext()) {
            AdConfig adConfig = iterator.next();
            // A null entry ends the waterfall at once with a failure, even if more entries follow
            // it.
            if (adConfig == null) {
                this.loading = false;
                if (this.placeConfig.getType().equals("interstitial")) {
                    this.onInterstitialLoadFailed(this.lastError);
                } else if (this.placeConfig.getType().equals("reward")) {
                    this.onVideoAdFailed(this.lastError);
                } else if (this.placeConfig.getType().equals("splash")) {
                    this.onSplashLoadFailed(this.lastError);
                }

                return;
            }

            if (passesProbability(adConfig)) {
                this.pendingAd = RemoteConfigListener.createAdPlatform(adConfig);
                // When no adapter can be built for this entry, the loop simply moves on to the
                // next one.
                if (this.pendingAd != null) {
                    LoaderAdListener loaderListener = new LoaderAdListener(this, iterator);
                    if (this.placeConfig.getType().equals("interstitial")) {
                        this.pendingAd.loadInterstitial(this.activityRef.get(), loaderListener);
                    } else if (this.placeConfig.getType().equals("reward")) {
                        this.pendingAd.loadReward(this.activityRef.get(), loaderListener);
                    } else if (this.placeConfig.getType().equals("splash")) {
                        this.pendingAd.loadSplash(this.activityRef.get(), loaderListener);
                    }

                    // Returns without clearing loading, because the waterfall continues
                    // asynchronously through the listener callbacks.
                    return;
                }
            }
        }

        // Reached when every remaining entry was skipped or the iterator was empty. A type other
        // than the three known ones ends with no failure event, though loading is still cleared.
        this.loading = false;
        if (this.placeConfig.getType().equals("interstitial")) {
            this.onInterstitialLoadFailed(this.lastError);
        } else if (this.placeConfig.getType().equals("reward")) {
            this.onVideoAdFailed(this.lastError);
        } else if (this.placeConfig.getType().equals("splash")) {
            this.onSplashLoadFailed(this.lastError);
        }

    }

    /**
     * 0 and 1 are short-cut so those entries are deterministic. Otherwise, for example,
     * probability 0.3 passes when a uniform draw in [0,1) is at most 0.3, about 30% of the time.
     */
    private static boolean passesProbability(AdConfig adConfig) {
        if (adConfig.probability == 0.0D) {
            return false;
        } else if (adConfig.probability == 1.0D) {
            return true;
        } else {
            return (new Random()).nextDouble() <= adConfig.probability;
        }
    }

    private void startLoading() {
        // With a null placement or pid list nothing happens, so no listener hears any result.
        if (this.placeConfig != null && this.placeConfig.getPids() != null) {
            if (this.loading) {
                AdLog.warn("is loading, do nothing...");
            } else {
                this.loading = true;
                this.loadNext(this.placeConfig.getPids().iterator());
            }
        }
    }

    public final void loadInterstitial(Activity activity, AdListener listener) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.setListener(listener);
        this.startLoading();
    }

    public final void showSplash(FrameLayout container) {
        // Show hands the adapter over once; a second show without another load only logs.
        if (this.activeAd != null) {
            this.activeAd.showSplash(container);
            this.activeAd = null;
        } else if (this.loading) {
            AdLog.warn("ad is loading, retry later...");
        } else {
            AdLog.warn("ad is not load, please load first...");
        }

    }

    public final void showInterstitial(AdListener listener) {
        // Adds alongside the load listener instead of replacing it, and skips duplicates, so both
        // receive the interstitial's show and close events.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

        if (this.activeAd != null) {
            this.activeAd.showInterstitial();
            this.activeAd = null;
        } else if (this.loading) {
            AdLog.warn("ad is loading, retry later...");
        } else {
            AdLog.warn("ad is not load, please load first...");
        }

    }

    public final boolean isReady() {
        return this.activeAd != null;
    }

    public final void showReward() {
        if (this.activeAd != null) {
            this.activeAd.showReward();
            this.activeAd = null;
        } else if (this.loading) {
            AdLog.warn("ad is loading, retry later...");
        } else {
            AdLog.warn("ad is not load, please load first...");
        }

    }

    public final void loadReward(Activity activity, AdListener listener) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.setListener(listener);
        this.startLoading();
    }

    public final void loadSplash(Activity activity, AdListener listener) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.setListener(listener);
        this.startLoading();
    }

    public final void onInterstitialClicked() {
        for (AdEventListener listener : listeners) {
            listener.onInterstitialClicked();
        }
    }

    public final void onInterstitialClosed(String pid) {
        for (AdEventListener listener : listeners) {
            listener.onInterstitialClosed(pid);
        }
    }

    public final void onInterstitialLoadFailed(String message) {
        for (AdEventListener listener : listeners) {
            listener.onInterstitialLoadFailed(message);
        }
    }

    public final void onInterstitialLoaded() {
        for (AdEventListener listener : listeners) {
            listener.onInterstitialLoaded();
        }
    }

    public final void onInterstitialShow() {
        for (AdEventListener listener : listeners) {
            listener.onInterstitialShow();
        }
    }

    public final void onSplashClicked(View view, int type) {
        for (AdEventListener listener : listeners) {
            listener.onSplashClicked(view, type);
        }
    }

    public final void onSplashLoadFailed(String message) {
        for (AdEventListener listener : listeners) {
            listener.onSplashLoadFailed(message);
        }
    }

    public final void onSplashLoaded() {
        for (AdEventListener listener : listeners) {
            listener.onSplashLoaded();
        }
    }

    public final void onSplashShow(View view, int type) {
        for (AdEventListener listener : listeners) {
            listener.onSplashShow(view, type);
        }
    }

    public final void onSplashSkip() {
        for (AdEventListener listener : listeners) {
            listener.onSplashSkip();
        }
    }

    public final void onSplashTimeOver() {
        for (AdEventListener listener : listeners) {
            listener.onSplashTimeOver();
        }
    }

    public final void onVideoAdClicked() {
        for (AdEventListener listener : listeners) {
            listener.onVideoAdClicked();
        }
    }

    public final void onVideoAdClosed(String pid) {
        for (AdEventListener listener : listeners) {
            listener.onVideoAdClosed(pid);
        }
    }

    public final void onVideoAdComplete() {
        for (AdEventListener listener : listeners) {
            listener.onVideoAdComplete();
        }
    }

    public final void onVideoAdFailed(String message) {
        for (AdEventListener listener : listeners) {
            listener.onVideoAdFailed(message);
        }
    }

    public final void onVideoAdLoaded() {
        for (AdEventListener listener : listeners) {
            listener.onVideoAdLoaded();
        }
    }

    public final void onVideoAdReward() {
        for (AdEventListener listener : listeners) {
            listener.onVideoAdReward();
        }
    }

    public final void onVideoAdShow() {
        for (AdEventListener listener : listeners) {
            listener.onVideoAdShow();
        }
    }
}

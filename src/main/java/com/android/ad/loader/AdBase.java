/*
 * Base for a single ad-network adapter. Each load call records a weak reference to the activity
 * and the listener, then posts a message (1 interstitial, 2 reward, 3 splash) to a Handler. That
 * Handler's AdStateHandler polls getState() until the subclass is READY and then calls the
 * matching play method. Subclasses report results through the on* methods, which forward to the
 * listener from the latest load call; events arriving before any load are dropped.
 */
package com.android.ad.loader;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.android.ad.AdListener;

import java.lang.ref.WeakReference;

public abstract class AdBase implements AdEventListener, AdController {
    /**
     * Weak so a pending or retried load does not keep a finished activity alive; get() can return
     * null once the activity is collected.
     */
    public WeakReference<Activity> activityRef;
    protected Handler handler;
    private AdConfig config;
    /**
     * Only one listener at a time: each load call replaces it, so events from an earlier load go
     * to the newest listener.
     */
    private AdEventListener listener;

    protected abstract int getState();

    protected abstract void prepareAd();

    protected abstract void playInterstitial();

    protected abstract void playReward();

    protected abstract void playSplash();

    public AdBase(AdConfig config) {
        // Handler(Callback) binds to the constructing thread's Looper, so adapters must be created
        // on a thread with a Looper. Messages and the play* calls then run on that thread.
        this.handler = new Handler(new AdStateHandler(this));
        this.config = config;
    }

    /**
     * No-op by default; adapters that can display a splash override it.
     */
    public void showSplash(FrameLayout container) {
    }

    public final void loadSplash(Activity activity, AdListener adListener) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.listener = adListener;
        // Message 3 selects the splash path in AdStateHandler. Posting rather than calling
        // directly lets the state loop retry every second.
        this.handler.sendEmptyMessage(3);
    }

    public void showInterstitial() {
    }

    public final void loadInterstitial(Activity activity, AdListener adListener) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.listener = adListener;
        this.handler.sendEmptyMessage(1);
    }

    public void showReward() {
    }

    public final void loadReward(Activity activity, AdListener adListener) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.listener = adListener;
        this.handler.sendEmptyMessage(2);
    }

    public final AdConfig getConfig() {
        return this.config;
    }

    /**
     * All on* callbacks follow the same pattern: forward to the current listener if one has been
     * set, otherwise drop the event.
     */
    public void onInterstitialClicked() {
        if (this.listener != null) {
            this.listener.onInterstitialClicked();
        }

    }

    public void onInterstitialClosed(String pid) {
        if (this.listener != null) {
            this.listener.onInterstitialClosed(pid);
        }

    }

    public void onInterstitialLoadFailed(String message) {
        if (this.listener != null) {
            this.listener.onInterstitialLoadFailed(message);
        }

    }

    public void onInterstitialLoaded() {
        if (this.listener != null) {
            this.listener.onInterstitialLoaded();
        }

    }

    public void onInterstitialShow() {
        if (this.listener != null) {
            this.listener.onInterstitialShow();
        }

    }

    public void onSplashClicked(View view, int type) {
        if (this.listener != null) {
            this.listener.onSplashClicked(view, type);
        }

    }

    public void onSplashLoadFailed(String message) {
        if (this.listener != null) {
            this.listener.onSplashLoadFailed(message);
        }

    }

    public void onSplashLoaded() {
        if (this.listener != null) {
            this.listener.onSplashLoaded();
        }

    }

    public void onSplashShow(View view, int type) {
        if (this.listener != null) {
            this.listener.onSplashShow(view, type);
        }

    }

    public void onSplashSkip() {
        if (this.listener != null) {
            this.listener.onSplashSkip();
        }

    }

    public void onSplashTimeOver() {
        if (this.listener != null) {
            this.listener.onSplashTimeOver();
        }

    }

    public void onVideoAdClicked() {
        if (this.listener != null) {
            this.listener.onVideoAdClicked();
        }

    }

    public void onVideoAdClosed(String pid) {
        if (this.listener != null) {
            this.listener.onVideoAdClosed(pid);
        }

    }

    public void onVideoAdComplete() {
        if (this.listener != null) {
            this.listener.onVideoAdComplete();
        }

    }

    public void onVideoAdFailed(String message) {
        if (this.listener != null) {
            this.listener.onVideoAdFailed(message);
        }

    }

    public void onVideoAdLoaded() {
        if (this.listener != null) {
            this.listener.onVideoAdLoaded();
        }

    }

    public void onVideoAdReward() {
        if (this.listener != null) {
            this.listener.onVideoAdReward();
        }

    }

    public void onVideoAdShow() {
        if (this.listener != null) {
            this.listener.onVideoAdShow();
        }

    }
}

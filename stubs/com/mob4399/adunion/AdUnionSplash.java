/*
 * Stand-in for the ad network's SDK (an ad service, not rebuilt here): it fills every load of a
 * non-blank pid, fails a blank one, and shows a plain view of one colour as the ad. Callbacks
 * come on the main looper.
 */
package com.mob4399.adunion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mob4399.adunion.listener.OnAuSplashAdListener;

public final class AdUnionSplash extends AdUnionAd {
    private final OnAuSplashAdListener listener;

    public AdUnionSplash(Activity activity, String pid, OnAuSplashAdListener listener) {
        super(activity, pid);
        this.listener = listener;
    }

    public void load() {
        load(listener::onSplashLoaded, listener::onSplashLoadFailed);
    }

    /** Shown into the container until its time is over. */
    public void show(final ViewGroup container) {
        final View view = AdUnionSDK.plainView(activity, 0xFFC0582B);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onSplashShow(view, 0);
        AdUnionSDK.later(() -> {
            container.removeView(view);
            listener.onSplashTimeOver();
        });
    }
}

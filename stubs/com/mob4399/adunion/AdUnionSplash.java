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

public final class AdUnionSplash {
    private final Activity activity;
    private final String pid;
    private final OnAuSplashAdListener listener;

    public AdUnionSplash(Activity activity, String pid, OnAuSplashAdListener listener) {
        this.activity = activity;
        this.pid = pid;
        this.listener = listener;
    }

    public void load() {
        AdUnionSDK.post(() -> {
            if (AdUnionSDK.fills(pid)) {
                listener.onSplashLoaded();
            } else {
                listener.onSplashLoadFailed("no fill for pid '" + pid + "'");
            }
        });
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

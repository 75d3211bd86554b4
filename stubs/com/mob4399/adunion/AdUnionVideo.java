/*
 * Stand-in for the ad network's SDK (an ad service, not rebuilt here): it fills every load of a
 * non-blank pid, fails a blank one, and shows a plain view of one colour as the ad. Callbacks
 * come on the main looper.
 */
package com.mob4399.adunion;

import android.app.Activity;
import android.app.Dialog;

import com.mob4399.adunion.listener.OnAuVideoAdListener;

public final class AdUnionVideo extends AdUnionAd {
    private final OnAuVideoAdListener listener;

    public AdUnionVideo(Activity activity, String pid, OnAuVideoAdListener listener) {
        super(activity, pid);
        this.listener = listener;
    }

    public void load() {
        load(listener::onVideoAdLoaded, listener::onVideoAdFailed);
    }

    /** The video plays to its end, then closes. */
    public void show() {
        final Dialog dialog = AdUnionSDK.showPlainAd(activity, 0xFF2E8B57);
        dialog.setOnDismissListener(d -> listener.onVideoAdClosed());
        listener.onVideoAdShow();
        AdUnionSDK.later(() -> {
            listener.onVideoAdComplete();
            dialog.dismiss();
        });
    }
}

/*
 * Stand-in for the ad network's SDK (an ad service, not rebuilt here): it fills every load of a
 * non-blank pid, fails a blank one, and shows a plain view of one colour as the ad. Callbacks
 * come on the main looper.
 */
package com.mob4399.adunion;

import android.app.Activity;
import android.app.Dialog;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

public final class AdUnionInterstitial extends AdUnionAd {
    private final OnAuInterstitialAdListener listener;

    public AdUnionInterstitial(Activity activity, String pid, OnAuInterstitialAdListener listener) {
        super(activity, pid);
        this.listener = listener;
    }

    public void load() {
        load(listener::onInterstitialLoaded, listener::onInterstitialLoadFailed);
    }

    public void show() {
        Dialog dialog = AdUnionSDK.showPlainAd(activity, 0xFF2E5FA8);
        dialog.setOnDismissListener(d -> listener.onInterstitialClosed());
        AdUnionSDK.later(dialog::dismiss);
    }
}

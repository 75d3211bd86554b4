/*
 * Relays the interstitial SDK's listener callbacks to an AdUnionPlatform, one to one.
 */
package com.android.ad;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

final class InterstitialForwarder implements OnAuInterstitialAdListener {
    private AdUnionPlatform delegate;

    InterstitialForwarder(AdUnionPlatform platform) {
        this.delegate = platform;
    }

    public final void onInterstitialClicked() {
        this.delegate.onInterstitialClicked();
    }

    public final void onInterstitialClosed() {
        // The SDK's close callback carries no id, so the pid is read from the delegate's config at
        // the moment of closing.
        this.delegate.onInterstitialClosed(this.delegate.getConfig().pid);
    }

    public final void onInterstitialLoadFailed(String message) {
        this.delegate.onInterstitialLoadFailed(message);
    }

    public final void onInterstitialLoaded() {
        this.delegate.onInterstitialLoaded();
    }
}

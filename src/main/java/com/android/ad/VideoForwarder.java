/*
 * Relays the video SDK's listener callbacks to an AdUnionPlatform.
 */
package com.android.ad;

import com.mob4399.adunion.listener.OnAuVideoAdListener;

final class VideoForwarder implements OnAuVideoAdListener {
    private AdUnionPlatform delegate;

    VideoForwarder(AdUnionPlatform platform) {
        this.delegate = platform;
    }

    public final void onVideoAdClicked() {
        this.delegate.onVideoAdClicked();
    }

    public final void onVideoAdClosed() {
        // The SDK's close callback carries no id, so the pid comes from the delegate's config.
        this.delegate.onVideoAdClosed(this.delegate.getConfig().pid);
    }

    public final void onVideoAdComplete() {
        // Completion doubles as the reward signal: each complete event is followed immediately by
        // onVideoAdReward, in that order.
        this.delegate.onVideoAdComplete();
        this.delegate.onVideoAdReward();
    }

    public final void onVideoAdFailed(String message) {
        this.delegate.onVideoAdFailed(message);
    }

    public final void onVideoAdLoaded() {
        this.delegate.onVideoAdLoaded();
    }

    public final void onVideoAdShow() {
        this.delegate.onVideoAdShow();
    }
}

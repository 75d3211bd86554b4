/*
 * Created by AdUnionPlatform.prepareAd and handed to AdUnionSDK.init; each success builds a new
 * main-looper Handler, so the post works whichever thread the network calls back on.
 */
package com.android.ad;

import android.os.Handler;
import android.os.Looper;

import com.mob4399.adunion.listener.OnAuInitListener;

/**
 * The ad network's init result: success marks the platform ready on the main thread.
 */
final class AdUnionInitListener implements OnAuInitListener {

    public void onSucceed() {
        new Handler(Looper.getMainLooper()).post(new InitTask(this));
    }
}

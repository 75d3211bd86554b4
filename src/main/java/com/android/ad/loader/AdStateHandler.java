/*
 * Implements the polling loop behind AdBase's load calls. Each tick runs on the adapter's Handler
 * thread and calls back into the adapter's abstract state and play methods.
 */
package com.android.ad.loader;

import android.os.Handler;
import android.os.Message;

// Message 1 = interstitial, 2 = reward, 3 = splash; retries every second until the platform is ready
final class AdStateHandler implements Handler.Callback {
    private AdBase owner;

    AdStateHandler(AdBase owner) {
        this.owner = owner;
    }

    /**
     * Each case keeps the same order: play if READY; otherwise call prepareAd only while the state
     * is IDLE, then re-read the state and reschedule the same message unless it is DONE. For
     * example, if prepareAd moves IDLE to LOADING, the message retries every second until READY
     * triggers play. A play ends the loop, and repeated load calls each start their own loop.
     */
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (owner.getState() == AdState.READY) {
                    owner.playInterstitial();
                } else {
                    if (owner.getState() == AdState.IDLE) {
                        owner.prepareAd();
                    }

                    if (owner.getState() != AdState.DONE) {
                        owner.handler.sendEmptyMessageDelayed(1, 1000L);
                    }
                }

                return true;
            case 2:
                if (owner.getState() == AdState.READY) {
                    owner.playReward();
                } else {
                    if (owner.getState() == AdState.IDLE) {
                        owner.prepareAd();
                    }

                    if (owner.getState() != AdState.DONE) {
                        owner.handler.sendEmptyMessageDelayed(2, 1000L);
                    }
                }

                return true;
            case 3:
                if (owner.getState() == AdState.READY) {
                    owner.playSplash();
                } else {
                    if (owner.getState() == AdState.IDLE) {
                        owner.prepareAd();
                    }

                    if (owner.getState() != AdState.DONE) {
                        owner.handler.sendEmptyMessageDelayed(3, 1000L);
                    }
                }

                return true;
            default:
                return false;
        }
    }
}

/*
 * Runnable that, when run, logs that SDK init succeeded and sets the static
 * AdUnionPlatform.initState to AdState.READY.
 */
package com.android.ad;

import com.android.ad.loader.AdLog;
import com.android.ad.loader.AdState;

final class InitTask implements Runnable {
    private AdUnionInitListener callback;

    InitTask(AdUnionInitListener listener) {
        this.callback = listener;
    }

    public final void run() {
        AdLog.info("m4399 sdk init ok ");
        AdUnionPlatform.initState = AdState.READY;
    }
}

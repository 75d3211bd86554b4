/*
 * Stand-in for the ad network's SDK (an ad service, not rebuilt here): it fills every load of a
 * non-blank pid, fails a blank one, and shows a plain view of one colour as the ad. Callbacks
 * come on the main looper.
 */
package com.mob4399.adunion;

import android.app.Activity;

import java.util.function.Consumer;

/** One ad of a pid: a load fills a non-blank pid and fails a blank one. */
abstract class AdUnionAd {
    final Activity activity;
    final String pid;

    AdUnionAd(Activity activity, String pid) {
        this.activity = activity;
        this.pid = pid;
    }

    void load(Runnable loaded, Consumer<String> failed) {
        AdUnionSDK.post(() -> {
            if (pid != null && pid.trim().length() > 0) {
                loaded.run();
            } else {
                failed.accept("no fill for pid '" + pid + "'");
            }
        });
    }
}

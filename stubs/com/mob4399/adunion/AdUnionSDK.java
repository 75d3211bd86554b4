/*
 * Stand-in for the ad network's SDK (an ad service, not rebuilt here): it fills every load of a
 * non-blank pid, fails a blank one, and shows a plain view of one colour as the ad. Callbacks
 * come on the main looper.
 */
package com.mob4399.adunion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mob4399.adunion.listener.OnAuInitListener;

public final class AdUnionSDK {
    /** How long a shown ad stays before it ends by itself. */
    static final long SHOW_MILLIS = 3000L;

    public static void init(Context context, String appId, OnAuInitListener listener) {
        post(listener::onSucceed);
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static void later(Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, SHOW_MILLIS);
    }

    static View plainView(Context context, int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        return view;
    }

    /** A full-screen dialog of one colour; a tap closes it. */
    static Dialog showPlainAd(Activity activity, int color) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        View view = plainView(activity, color);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}

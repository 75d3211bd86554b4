/*
 * Thin wrappers over android.util.Log so that every message shares the AdSdk tag.
 */
package com.android.ad.loader;

import android.util.Log;

/**
 * The ad loader's log, under one tag.
 */
public final class AdLog {
    private static final String TAG = "AdSdk";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    /**
     * Logs the calling method.
     */
    public static void trace() {
        // Index 0 is trace itself and index 1 is its caller; this holds only when trace is called
        // directly.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
    }
}

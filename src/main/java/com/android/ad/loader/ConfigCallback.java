/*
 * Receives the outcome of a remote config fetch; true also covers throttled and unchanged fetches.
 */
package com.android.ad.loader;

public interface ConfigCallback {
    void onResult(boolean success);
}

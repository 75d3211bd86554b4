/*
 * Volley error handler for the remote config request: it reports failure to the callback, if any,
 * then logs the error. lastFetchTime is left untouched, so the next fetch is not throttled.
 */
package com.android.ad.loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ConfigErrorListener implements Response.ErrorListener {
    private ConfigCallback callback;

    ConfigErrorListener(ConfigCallback callback) {
        this.callback = callback;
    }

    public final void onErrorResponse(VolleyError error) {
        if (this.callback != null) {
            this.callback.onResult(false);
        }

        AdLog.warn("configUtil: " + error.toString());
    }
}

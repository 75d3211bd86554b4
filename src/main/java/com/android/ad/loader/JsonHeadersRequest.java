/*
 * Volley JSON request whose getHeaders returns the headers given at construction, or an empty map
 * when none were given, so the remote config query can send its application id and key headers.
 */
package com.android.ad.loader;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

final class JsonHeadersRequest extends JsonObjectRequest {
    private Map headers;

    JsonHeadersRequest(int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, Map headers) {
        super(method, url, body, listener, errorListener);
        this.headers = headers;
    }

    public final Map getHeaders() {
        return this.headers == null ? Collections.emptyMap() : this.headers;
    }
}

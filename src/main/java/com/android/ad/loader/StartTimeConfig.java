/*
 * Wraps the JSON without parsing it; json is package-private, so only the loader package reads it.
 */
package com.android.ad.loader;

import org.json.JSONObject;

/**
 * The st_config: the start ad timing section of an ad config, kept as it came (null when missing).
 */
public final class StartTimeConfig {
    final JSONObject json;

    public StartTimeConfig(JSONObject json) {
        this.json = json;
    }
}

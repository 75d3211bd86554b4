/*
 * Wraps the JSON without parsing it; json is package-private, so only the loader package reads it.
 */
package com.android.ad.loader;

import org.json.JSONObject;

/**
 * The gt_config: the in-game ad timing section of an ad config, kept as it came (null when missing).
 */
public final class GameTimeConfig {
    final JSONObject json;

    public GameTimeConfig(JSONObject json) {
        this.json = json;
    }
}

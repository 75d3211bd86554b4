/*
 * Processes the remote config response in stages. No results, an unchanged updatedAt, or an rcmv
 * below 10 all end as success without touching placements. Otherwise it applies the game-time and
 * start-time settings, parses placements, and if any were parsed, parks them in AdConfigLoader for
 * takeAdPlaces to collect.
 */
package com.android.ad.loader;

import com.android.volley.Response;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ConfigResponseListener implements Response.Listener {
    private ConfigCallback callback;

    ConfigResponseListener(ConfigCallback callback) {
        this.callback = callback;
    }

    public final void onResponse(Object response) {
        JSONArray results = ((JSONObject) response).optJSONArray("results");
        if (results == null || results.length() == 0) {
            AdLog.info("no config");
            AdConfigLoader.lastFetchTime = System.currentTimeMillis();
            if (this.callback != null) {
                this.callback.onResult(true);
            }

        } else {
            JSONObject config = results.optJSONObject(0);
            String updatedAt = config.optString("updatedAt");
            // Comparing updatedAt skips re-parsing when the record has not changed since the last
            // one examined.
            if (AdConfigLoader.lastUpdatedAt.equals(updatedAt)) {
                AdLog.info("no update");
                AdConfigLoader.lastFetchTime = System.currentTimeMillis();
                if (this.callback != null) {
                    this.callback.onResult(true);
                }

            } else {
                // Recorded before the version check, so a rejected record is not examined again
                // until its updatedAt changes.
                AdConfigLoader.lastUpdatedAt = updatedAt;
                int minVersion = config.optInt("rcmv", 0);
                // An rcmv below 10, including a missing value that defaults to 0, rejects the
                // whole record; for example, rcmv 9 is ignored and rcmv 10 is applied.
                if (minVersion < 10) {
                    AdConfigLoader.lastFetchTime = System.currentTimeMillis();
                    if (this.callback != null) {
                        this.callback.onResult(true);
                    }

                    AdLog.info("version not allow update config");
                } else {
                    GameTimeConfig gameTimeConfig = new GameTimeConfig(config.optJSONObject("gt_config"));
                    AdRefresher.getInstance().setConfig(gameTimeConfig);
                    StartTimeConfig startTimeConfig = new StartTimeConfig(config.optJSONObject("st_config"));
                    AdScheduler.getInstance().setConfig(startTimeConfig);

                    try {
                        JSONObject placeJson = config.optJSONObject("ad_place");
                        Map places = new LinkedHashMap();
                        // A missing "ad_place" object makes parseAdPlaces throw, and the catch
                        // turns that into a failure result after the timing settings were already
                        // applied.
                        AdConfigLoader.parseAdPlaces(places, placeJson);
                        // An empty parse leaves the previous placements and the updating flag as
                        // they were, yet still counts as success.
                        if (places.size() > 0) {
                            AdConfigLoader.adPlaces = places;
                            AdConfigLoader.updating = true;
                            AdLog.info("new update");
                        }

                        AdConfigLoader.lastFetchTime = System.currentTimeMillis();
                        if (this.callback != null) {
                            this.callback.onResult(true);
                        }

                    } catch (Exception e) {
                        AdLog.warn(e.toString());
                        if (this.callback != null) {
                            this.callback.onResult(false);
                        }

                    }
                }
            }
        }
    }
}

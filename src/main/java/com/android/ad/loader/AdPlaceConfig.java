/*
 * Parsed form of one ad placement: its name, its type, and an ordered list of AdConfig entries
 * built from the JSON "pids" array. The static requestQueue is the Volley queue used for remote
 * config fetches.
 */
package com.android.ad.loader;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPlaceConfig {
    public static RequestQueue requestQueue;
    private String name;
    private String type;
    private List<AdConfig> pids;

    public AdPlaceConfig(JSONObject json) {
        this.parseConfig(json);
    }

    private void parseConfig(JSONObject json) {
        // optString returns a string rather than null for a missing key, so callers'
        // getType().equals(...) cannot throw.
        this.name = json.optString("name");
        this.type = json.optString("type");
        this.pids = new ArrayList<AdConfig>();
        JSONArray pidArray = json.optJSONArray("pids");
        if (pidArray != null && pidArray.length() > 0) {
            for (int index = 0; index < pidArray.length(); ++index) {
                JSONObject pidJson = pidArray.optJSONObject(index);
                // Entries that are not JSON objects are skipped, so pids may be shorter than the
                // array.
                if (pidJson != null) {
                    this.pids.add(new AdConfig(this.name, this.type, pidJson));
                }
            }
        }

    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public List<AdConfig> getPids() {
        return this.pids;
    }
}

/*
 * Supplies ad placement configuration from two sources: a bundled assets JSON read synchronously
 * by loadAdPlaces, and a remote query sent through the shared Volley queue by fetchRemoteConfig.
 * ConfigResponseListener handles the remote response and writes the static fields here. A parsed
 * update is parked in adPlaces with updating set, and takeAdPlaces hands it over and clears the
 * flag. Both sources also push game-time and start-time settings to the refresher and scheduler
 * singletons.
 */
package com.android.ad.loader;

import android.content.Context;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfigLoader {
    static String lastUpdatedAt = "";
    static long lastFetchTime;
    static Map adPlaces = new LinkedHashMap();
    static boolean updating;

    public static Map loadAdPlaces(Context context) {
        LinkedHashMap places = new LinkedHashMap();

        try {
            // Any failure here, such as a missing asset or bad JSON, is swallowed, and the places
            // parsed so far are returned, possibly an empty map.
            InputStream stream = context.getAssets().open("ad_data.json");
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            parseAdPlaces(places, json);
            GameTimeConfig gameTimeConfig = new GameTimeConfig(json.optJSONObject("gt_config"));
            AdRefresher.getInstance().setConfig(gameTimeConfig);
            StartTimeConfig startTimeConfig = new StartTimeConfig(json.optJSONObject("st_config"));
            AdScheduler.getInstance().setConfig(startTimeConfig);
        } catch (Exception e) {
        }

        return places;
    }

    public static void fetchRemoteConfig(ConfigCallback callback) {
        // Fetch at most once per minute
        if (System.currentTimeMillis() - lastFetchTime < 60000L) {
            // Within the window the callback still reports success, so callers cannot tell it
            // apart from a fetch that found nothing new.
            callback.onResult(true);
        } else {
            JSONObject where = new JSONObject();

            try {
                where.putOpt("channel", "m4399");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = "https://leancloud.cn/1.1/classes/aids?where=" + URLEncoder.encode(where.toString());
            Map headers = new HashMap();
            headers.put("Content-Type", "application/json");
            headers.put("X-AVOSCloud-Application-Id", "YOUR_APP_ID");
            headers.put("X-AVOSCloud-Application-Key", "YOUR_APP_KEY");
            ConfigResponseListener responseListener = new ConfigResponseListener(callback);
            ConfigErrorListener errorListener = new ConfigErrorListener(callback);
            // Method 0 is GET in Volley; the filter travels URL-encoded in the where parameter.
            JsonHeadersRequest request = new JsonHeadersRequest(0, url, null, responseListener, errorListener, headers);
            // AdPlaceConfig.requestQueue must already be assigned before any remote fetch runs.
            AdPlaceConfig.requestQueue.add(request);
        }
    }

    public static boolean isUpdating() {
        return updating;
    }

    public static Map takeAdPlaces() {
        updating = false;
        return adPlaces;
    }

    static void parseAdPlaces(Map places, JSONObject json) {
        if (json.has("ad_place")) {
            try {
                JSONArray placeArray = json.getJSONArray("ad_place");

                for (int index = 0; index < placeArray.length(); ++index) {
                    JSONObject placeJson = placeArray.getJSONObject(index);
                    if (placeJson != null) {
                        AdPlaceConfig placeConfig = new AdPlaceConfig(placeJson);
                        // With the LinkedHashMap that callers pass, a duplicate name keeps the
                        // later entry at the position of the first one.
                        places.put(placeConfig.getName(), placeConfig);
                    }
                }
            } catch (JSONException e) {
            }

        }
    }
}

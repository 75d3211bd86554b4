/*
 * Built from one pid object in a placement's JSON; missing fields fall back to empty strings for
 * platform and pid and to 1.0 for probability. The static part wraps a private SharedPreferences
 * file: get returns the default until init has run, while put needs init first. The Java class of
 * the argument decides the stored type.
 */
package com.android.ad.loader;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * One pid of a placement: the placement's name and type, the network (platform), the pid and
 * the chance that it is tried. The static store keeps the ad counters.
 */
public class AdConfig {
    private static SharedPreferences store;
    public final String name;
    public final String type;
    public final String platform;
    public final String pid;
    public final double probability;

    public AdConfig(String name, String type, JSONObject json) {
        this.name = name;
        this.type = type;
        this.platform = json.optString("platform");
        this.pid = json.optString("pid");
        // A missing probability becomes 1.0, the full chance.
        this.probability = json.optDouble("probability", 1.0D);
    }

    public static void init(Context context) {
        store = context.getApplicationContext().getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    /**
     * The stored value, of the default's type (Long, Integer or String), or the default.
     */
    public static Object get(String key, Object defaultValue) {
        // If the store is not open yet or the key is absent, the default comes back without
        // reading storage.
        if (store == null || !store.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Long) {
            return store.getLong(key, (Long) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return store.getInt(key, (Integer) defaultValue);
        }
        // A key stored under another type than the default's makes the SharedPreferences getter
        // throw ClassCastException.
        return store.getString(key, String.valueOf(defaultValue));
    }

    public static void put(String key, Object value) {
        // Precondition: init has run; store is null before that.
        SharedPreferences.Editor editor = store.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, and get sees the new value at once from memory.
        editor.apply();
    }
}

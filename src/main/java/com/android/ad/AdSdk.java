/*
 * Keeps a map from placement name to AdLoader and routes every load and show call to the loader
 * for the named placement. init must run first: it opens AdConfig's counter store, creates the
 * shared Volley queue once, builds loaders from the bundled placements and starts the remote
 * fetch, whose result replaces the whole map through setPlaces. A call for a name that has no
 * loader is logged and dropped, and no listener callback fires.
 */
package com.android.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.android.ad.loader.AdConfig;
import com.android.ad.loader.AdConfigLoader;
import com.android.ad.loader.AdLoader;
import com.android.ad.loader.AdLog;
import com.android.ad.loader.AdPlaceConfig;
import com.android.volley.toolbox.Volley;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry of the ad loader: one AdLoader per placement, loaded and shown by placement name.
 */
public final class AdSdk {
    /**
     * An eagerly built singleton, so every caller shares one loader map.
     */
    private static final AdSdk instance = new AdSdk();
    /**
     * Not final because setPlaces swaps in a whole new map; LinkedHashMap keeps the placements in
     * the order they were added.
     */
    private Map<String, AdLoader> loaders = new LinkedHashMap<String, AdLoader>();

    public static AdSdk get() {
        return instance;
    }

    /**
     * Opens the counters' store and the request queue, takes the bundled placements, then asks for
     * the remote config, whose new placements come back through RemoteConfigListener.
     */
    public void init(Context context) {
        AdConfig.init(context);
        // The guard makes a second init, for example from a recreated SplashActivity, reuse the
        // queue instead of making another; the application context keeps the queue from holding on
        // to an Activity.
        if (AdPlaceConfig.requestQueue == null) {
            AdPlaceConfig.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        setPlaces(AdConfigLoader.loadAdPlaces(context));
        AdConfigLoader.fetchRemoteConfig(new RemoteConfigListener());
    }

    /**
     * Fills a fresh map and swaps it in with one assignment, so a lookup never sees a half-built
     * map; the old loaders are dropped along with any state they held. If two configs share a
     * name, the later one wins. It is package-private so RemoteConfigListener can call it.
     */
    void setPlaces(Map places) {
        Map<String, AdLoader> next = new LinkedHashMap<String, AdLoader>();
        for (Object place : places.values()) {
            AdPlaceConfig config = (AdPlaceConfig) place;
            next.put(config.getName(), new AdLoader(config));
        }
        loaders = next;
    }

    /**
     * Returns null for an unknown name, and every public method checks for that before delegating.
     */
    private AdLoader getLoader(String name) {
        AdLoader loader = loaders.get(name);
        if (loader == null) {
            AdLog.warn("no placement " + name);
        }
        return loader;
    }

    public void loadSplash(String name, Activity activity, AdListener listener) {
        AdLoader loader = getLoader(name);
        if (loader != null) {
            loader.loadSplash(activity, listener);
        }
    }

    public void showSplash(String name, FrameLayout container) {
        AdLoader loader = getLoader(name);
        if (loader != null) {
            loader.showSplash(container);
        }
    }

    public void loadInterstitial(String name, Activity activity, AdListener listener) {
        AdLoader loader = getLoader(name);
        if (loader != null) {
            loader.loadInterstitial(activity, listener);
        }
    }

    public void showInterstitial(String name) {
        AdLoader loader = getLoader(name);
        if (loader != null) {
            loader.showInterstitial(null);
        }
    }

    public void loadReward(String name, Activity activity, AdListener listener) {
        AdLoader loader = getLoader(name);
        if (loader != null) {
            loader.loadReward(activity, listener);
        }
    }

    public void showReward(String name) {
        AdLoader loader = getLoader(name);
        if (loader != null) {
            loader.showReward();
        }
    }
}

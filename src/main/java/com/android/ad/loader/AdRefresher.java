/*
 * An eagerly built singleton; setConfig replaces the held config, so the last call wins, and it
 * starts as null.
 */
package com.android.ad.loader;

/**
 * Holds the latest GameTimeConfig that a config brought.
 */
public final class AdRefresher {
    private static final AdRefresher instance = new AdRefresher();
    private GameTimeConfig config;

    public static AdRefresher getInstance() {
        return instance;
    }

    public void setConfig(GameTimeConfig config) {
        this.config = config;
    }
}

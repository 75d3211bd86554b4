/*
 * An eagerly built singleton; setConfig replaces the held config, so the last call wins, and it
 * starts as null.
 */
package com.android.ad.loader;

/**
 * Holds the latest StartTimeConfig that a config brought.
 */
public final class AdScheduler {
    private static final AdScheduler instance = new AdScheduler();
    private StartTimeConfig config;

    public static AdScheduler getInstance() {
        return instance;
    }

    public void setConfig(StartTimeConfig config) {
        this.config = config;
    }
}

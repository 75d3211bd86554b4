/*
 * Receives the end of AdConfigLoader.fetchRemoteConfig and, only while the loader reports an
 * update, moves the placements it takes into AdSdk, which replaces all loaders. It also holds two
 * static helpers: a calendar-day comparison and the factory that maps a pid to its network.
 */
package com.android.ad;

import com.android.ad.loader.AdConfig;
import com.android.ad.loader.AdConfigLoader;
import com.android.ad.loader.ConfigCallback;

import java.util.Calendar;

/**
 * Hands the placements of a new remote config to AdSdk.
 */
public final class RemoteConfigListener implements ConfigCallback {

    public void onResult(boolean success) {
        // Only isUpdating decides whether new placements are taken and applied.
        if (AdConfigLoader.isUpdating()) {
            AdSdk.get().setPlaces(AdConfigLoader.takeAdPlaces());
        }
    }

    /**
     * True when both times fall on the same local calendar day.
     */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        // Year and day of year must both match: 1 January of two different years both have day 1
        // but differ in year. Both dates use the default time zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The network that serves a pid: only "m4399" is known, any other gives null.
     */
    public static AdUnionPlatform createAdPlatform(AdConfig config) {
        // Putting the constant first in equals means a null platform gives null rather than an
        // exception.
        return "m4399".equals(config.platform) ? new AdUnionPlatform(config) : null;
    }
}

/*
 * Integer state codes that an adapter's getState() returns and AdStateHandler polls.
 */
package com.android.ad.loader;

public final class AdState {
    public final static int IDLE = 1;
    public final static int LOADING = 2;
    public final static int READY = 3;
    public final static int DONE = 4;

    protected AdState() {
    }
}

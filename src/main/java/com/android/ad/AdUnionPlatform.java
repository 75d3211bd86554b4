/*
 * Adapts one AdConfig pid to the AdUnion SDK. getState reports the shared initState, and prepareAd
 * sets it to LOADING before starting the network init. The play methods each build and load a
 * fresh network ad object, and the show methods display the object that the latest play created.
 * Interstitial and video events travel through the forwarder classes, while splash events come to
 * this class itself.
 */
package com.android.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.android.ad.loader.AdBase;
import com.android.ad.loader.AdConfig;
import com.android.ad.loader.AdState;
import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.AdUnionSplash;
import com.mob4399.adunion.AdUnionVideo;
import com.mob4399.adunion.listener.OnAuSplashAdListener;

/**
 * One pid on the "m4399" ad network. The network is initialised once for the process; loads wait
 * in AdStateHandler until InitTask marks it ready.
 */
public final class AdUnionPlatform extends AdBase implements OnAuSplashAdListener {
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * Static, so all pids share one init state; it starts at AdState.IDLE.
     */
    static int initState = AdState.IDLE;
    private AdUnionInterstitial interstitial;
    private AdUnionVideo video;
    private AdUnionSplash splash;

    public AdUnionPlatform(AdConfig config) {
        super(config);
    }

    /**
     * activityRef comes from AdBase; get returns null once the activity has been collected, and
     * the network calls would then receive null.
     */
    private Activity activity() {
        return this.activityRef.get();
    }

    protected int getState() {
        return initState;
    }

    protected void prepareAd() {
        initState = AdState.LOADING;
        AdUnionSDK.init(activity(), APP_ID, new AdUnionInitListener());
    }

    /**
     * Each call replaces the earlier interstitial object, so showInterstitial shows only the
     * latest load.
     */
    protected void playInterstitial() {
        this.interstitial = new AdUnionInterstitial(activity(), getConfig().pid, new InterstitialForwarder(this));
        this.interstitial.load();
    }

    protected void playReward() {
        this.video = new AdUnionVideo(activity(), getConfig().pid, new VideoForwarder(this));
        this.video.load();
    }

    protected void playSplash() {
        this.splash = new AdUnionSplash(activity(), getConfig().pid, this);
        this.splash.load();
    }

    /**
     * Precondition: playInterstitial has run, since interstitial is null until then.
     */
    public void showInterstitial() {
        this.interstitial.show();
        // The network's interstitial listener has no show event: the platform reports it.
        onInterstitialShow();
    }

    public void showReward() {
        this.video.show();
    }

    /**
     * Precondition: playSplash has run; the network draws the splash into the given container.
     */
    public void showSplash(FrameLayout container) {
        this.splash.show(container);
    }
}

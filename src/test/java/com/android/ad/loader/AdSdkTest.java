/*
 * Robolectric tests of the ad SDK. They cover the bundled placements, the pid waterfall, the
 * reward video, fetching the remote config, and the splash activity handing over to an
 * interstitial. Before each test, a local ConfigServer serves an empty rows file, and Volley's
 * queue is rebuilt so that remote config requests reach that server. The static fetch state of
 * AdConfigLoader is reset too, so one test's throttle and updatedAt don't carry into the next.
 * Events writes the interstitial and video callbacks into one list, so each test can compare the
 * exact order of events.
 */
package com.android.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Robo.await;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.ad.AdListener;
import com.android.ad.AdSdk;
import com.android.ad.SplashActivity;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import configserver.ConfigServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private Activity activity;
    private Path rows;
    private ConfigServer server;
    /**
     * A new list per test instance; the tests that need a fresh list within one test clear it by
     * hand.
     */
    private final Events events = new Events();

    /** Records the interstitial and video events in order. */
    static class Events extends AdListener {
        final List<String> list = new ArrayList<String>();

        public void onInterstitialLoaded() { list.add("loaded"); }
        public void onInterstitialLoadFailed(String message) { list.add("failed " + message); }
        public void onInterstitialShow() { list.add("show"); }
        public void onInterstitialClosed(String pid) { list.add("closed " + pid); }
        public void onVideoAdLoaded() { list.add("loaded"); }
        public void onVideoAdFailed(String message) { list.add("failed " + message); }
        public void onVideoAdShow() { list.add("show"); }
        public void onVideoAdComplete() { list.add("complete"); }
        public void onVideoAdReward() { list.add("reward"); }
        public void onVideoAdClosed(String pid) { list.add("closed " + pid); }
    }

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rows = Files.createTempFile("aids", ".json");
        // "[]" means the server answers with no rows until a test writes some.
        Files.write(rows, "[]".getBytes());
        server = new ConfigServer(rows);
        AdPlaceConfig.requestQueue = Volley.newRequestQueue(activity,
                new HurlStack(url -> url.replace("https://leancloud.cn", server.url())));
        // lastFetchTime 0 means the next fetch is never throttled, and an empty lastUpdatedAt
        // makes any served updatedAt count as new.
        AdConfigLoader.lastFetchTime = 0;
        AdConfigLoader.lastUpdatedAt = "";
        AdConfigLoader.updating = false;
    }

    @After
    public void stop() {
        server.stop();
    }

    private static AdLoader loader(String pids) throws Exception {
        // Builds one interstitial placement named "t" from the given pids array; org.json accepts
        // the single-quoted, unquoted-key JSON.
        return new AdLoader(new AdPlaceConfig(new JSONObject("{name:'t', type:'interstitial', pids:" + pids + "}")));
    }

    private List<Boolean> fetch() {
        List<Boolean> results = new ArrayList<Boolean>();
        // The callback's boolean goes into the list, either at once or later from the network, so
        // callers await it unless the throttle answers.
        AdConfigLoader.fetchRemoteConfig(results::add);
        return results;
    }

    @Test
    public void bundledPlacementsAndTheInterstitialWaterfall() {
        Map places = AdConfigLoader.loadAdPlaces(activity);
        // The bundled placements keep their order: os, oi, rv.
        assertEquals(List.of("os", "oi", "rv"), new ArrayList<Object>(places.keySet()));
        // oi has two pids; the show at 406 closes with the second one, oi-1.
        assertEquals(2, ((AdPlaceConfig) places.get("oi")).getPids().size());

        AdSdk.get().init(activity);
        AdSdk.get().loadInterstitial("oi", activity, events);
        await(() -> events.list.contains("loaded"));
        AdSdk.get().showInterstitial("oi");
        await(() -> events.list.contains("closed oi-1"));
        // The blank pid failed quietly; the next one won.
        assertEquals(List.of("loaded", "show", "closed oi-1"), events.list);
    }

    @Test
    public void waterfallRules() throws Exception {
        // Both pids are blank. Only one failure reaches the listener, naming the last pid tried, '
        // '. So the empty pid gave no event of its own.
        loader("[{platform:'m4399', pid:''}, {platform:'m4399', pid:' '}]").loadInterstitial(activity, events);
        await(() -> !events.list.isEmpty());
        assertEquals(List.of("failed no fill for pid ' '"), events.list);

        events.list.clear();
        // p0 has probability 0 and px is on another platform, so the load ends with p1, as the
        // close at 423 shows.
        AdLoader loader = loader("[{platform:'m4399', pid:'p0', probability:0}, {platform:'other', pid:'px'},"
                + " {platform:'m4399', pid:'p1'}]");
        loader.loadInterstitial(activity, events);
        await(loader::isReady);
        loader.showInterstitial(null);
        await(() -> events.list.contains("closed p1"));
        // Showing uses up the loaded ad, so the loader is not ready again until the next load.
        assertFalse(loader.isReady());
    }

    @Test
    public void rewardVideo() {
        AdSdk.get().init(activity);
        AdSdk.get().loadReward("rv", activity, events);
        await(() -> events.list.contains("loaded"));
        AdSdk.get().showReward("rv");
        await(() -> events.list.contains("closed rv-1"));
        assertEquals(List.of("loaded", "show", "complete", "reward", "closed rv-1"), events.list);
    }

    @Test
    public void remoteConfig() throws Exception {
        // The stub rows hold a placement oi whose pid is oi-remote, as the close at 446 checks.
        Files.copy(Paths.get("stubs/configserver/aids.json"), rows, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        AdSdk.get().init(activity);
        // init starts a fetch; a lastFetchTime other than 0 shows that the fetch finished.
        await(() -> AdConfigLoader.lastFetchTime != 0);
        assertFalse("placements taken by AdSdk", AdConfigLoader.isUpdating());
        AdSdk.get().loadInterstitial("oi", activity, events);
        await(() -> events.list.contains("loaded"));
        AdSdk.get().showInterstitial("oi");
        await(() -> events.list.contains("closed oi-remote"));

        // Within a minute the throttle answers at once.
        assertEquals(List.of(true), fetch());

        // The same updatedAt brings nothing new.
        AdConfigLoader.lastFetchTime = 0;
        List<Boolean> same = fetch();
        await(() -> !same.isEmpty());
        assertEquals(List.of(true), same);
        assertFalse(AdConfigLoader.isUpdating());

        // A new config for versions below 10 is not applied.
        Files.write(rows, new String(Files.readAllBytes(rows), "UTF-8")
                .replace("\"rcmv\": 10", "\"rcmv\": 9").replace("2026-12-01", "2026-12-02").getBytes("UTF-8"));
        AdConfigLoader.lastFetchTime = 0;
        List<Boolean> old = fetch();
        await(() -> !old.isEmpty());
        assertEquals(List.of(true), old);
        assertFalse(AdConfigLoader.isUpdating());
        assertTrue(AdConfigLoader.lastUpdatedAt.startsWith("2026-12-02"));

        // With the server stopped, the request fails and the callback gets false.
        server.stop();
        AdConfigLoader.lastFetchTime = 0;
        List<Boolean> failed = fetch();
        await(() -> !failed.isEmpty());
        assertEquals(List.of(false), failed);
    }

    @Test
    public void splashThenInterstitialThenFinish() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's own layout is the first child of the content frame.
        ViewGroup container = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> container.getChildCount() > 0);
        // The splash has shown once today.
        assertEquals(1, AdConfig.get("sp_st_day_max_count", 0));
        // The splash's time-over goes on to the interstitial, whose close finishes the activity.
        await(splash::isFinishing);
        assertEquals(0, container.getChildCount());
        assertEquals(1, AdConfig.get("sp_gt_day_max_count", 0));
    }

    @Test
    public void splashLoadFailureGoesToTheInterstitial() throws Exception {
        // A remote config whose splash has no fill, taken by AdSdk as the activity starts.
        Map places = new LinkedHashMap();
        // parseAdPlaces fills the given map from the JSON. The splash's only pid is empty, so the
        // splash gets no fill.
        AdConfigLoader.parseAdPlaces(places, new JSONObject("{ad_place:[{name:'os', type:'splash',"
                + " pids:[{platform:'m4399', pid:''}]}, {name:'oi', type:'interstitial', pids:[{platform:'m4399', pid:'oi-2'}]}]}"));
        AdConfigLoader.adPlaces = places;
        // updating true hands these placements to AdSdk at start, and a fresh lastFetchTime
        // throttles any fetch that could replace them.
        AdConfigLoader.updating = true;
        AdConfigLoader.lastFetchTime = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(splash::isFinishing);
        // The splash count stays 0 because no splash was shown; the interstitial shown after the
        // failure counts once.
        assertEquals(0, AdConfig.get("sp_st_day_max_count", 0));
        assertEquals(1, AdConfig.get("sp_gt_day_max_count", 0));
    }
}

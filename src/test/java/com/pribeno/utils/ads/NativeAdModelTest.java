/*
 * Drives NativeAdModel, the NativeConfig parser and FbNativeAdLoader under Robolectric, using the
 * ad SDK classes' static noFill switches to force load failures. Each test installs a placement
 * config through model(), starts loads, runs the main looper so queued callbacks fire, and then
 * checks what getNative or the interstitial calls hand out. It also checks which ads reach the
 * listener and the per-placement load count kept in native_config_settings. tearDown resets the
 * switches, restores the earlier container holder and releases every named instance, so no state
 * carries into the next test.
 */
package com.pribeno.utils.ads;

import android.app.Application;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.pribeno.utils.remoteconf.ConfContainerHolderSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NativeAdModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<NativeHolder> got = new ArrayList<>();
    /**
     * Each ad sent to a waiting listener is added to got, so a test can count what a waiting
     * caller received.
     */
    private final NativeAdModel.NativeAdListener listener = got::add;
    private final List<String> names = new ArrayList<>();
    private ContainerHolder held;

    @Before
    public void setUp() {
        // Runs any pending main-looper work before the current holder is saved, so that work does
        // not run inside the test.
        ShadowLooper.idleMainLooper();
        held = ConfContainerHolderSingleton.getContainerHolder();
    }

    @After
    public void tearDown() {
        AdRequest.noFill = false;
        com.facebook.ads.AdSettings.noFill = false;
        ConfContainerHolderSingleton.setContainerHolder(held);
        for (String name : names) NativeAdModel.releaseInstance(name);
    }

    // Config JSON for mode, maxcount, percent and one entry per sdk (pid "<sdk>_pid").
    private static String config(String mode, int max, int percent, String... sdks) {
        StringBuilder pids = new StringBuilder();
        for (String sdk : sdks) {
            pids.append(pids.length() > 0 ? "," : "").append("{'sdk':'" + sdk + "','pid':'" + sdk + "_pid','ctr':7}");
        }
        // The single quotes keep the Java literal readable and are swapped for double quotes at
        // the end. With no sdks the pids array is empty.
        return ("{'name':'n','mode':'" + mode + "','maxcount':" + max + ",'percent':" + percent + ",'pids':[" + pids + "]}").replace('\'', '"');
    }

    private NativeAdModel model(String name, String config) {
        names.add(name);
        // quote turns the config into a JSON string value, so the container stores it as a string
        // under the placement name.
        ConfContainerHolderSingleton.setContainerHolder(new ContainerHolder("{\"" + name + "\":" + org.json.JSONObject.quote(config) + "}"));
        return NativeAdModel.getInstance(name);
    }

    private long count(String name) {
        // Reads the load counter NativeAdModel keeps for a placement; 0 when it was never written.
        return app.getSharedPreferences("native_config_settings", 0).getLong("count_" + name, 0);
    }

    @Test
    public void seqLoadsNextEntryAfterFailureForWaitingListener() {
        // Mode seq with fb then admob and a cap of 10. fb fails under noFill, so admob is expected
        // to be tried next and handed straight to the waiting listener. That leaves nothing for
        // the next getNative and counts two loads.
        NativeAdModel m = model("seq", config("seq", 10, 0, "fb", "admob"));
        assertSame(m, NativeAdModel.getInstance("seq"));
        com.facebook.ads.AdSettings.noFill = true;
        m.loadNative(app, false);
        assertNull(m.getNative(listener));
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        assertEquals("admob", got.get(0).type);
        assertTrue(got.get(0).ad instanceof NativeExpressAdView);
        assertNull(m.getNative(null));
        assertEquals(2, count("seq"));
        // releaseInstance drops the cached model, so getInstance then builds a new one.
        NativeAdModel.releaseInstance("seq");
        assertNotSame(m, NativeAdModel.getInstance("seq"));
    }

    @Test
    public void conLoadsEveryEntryHandsEachOutOnceUpToCap() {
        // Mode con loads all four entries at once, and getNative is expected to hand them out in
        // config order, one SDK ad class per type.
        NativeAdModel m = model("con", config("con", 5, 0, "fb", "aan", "adx", "admob_banner"));
        m.loadNative(app, false);
        ShadowLooper.idleMainLooper();
        String[] types = {"fb", "aan", "adx", "admob_banner"};
        Class<?>[] classes = {NativeAd.class, NativeAppInstallAd.class, NativeExpressAdView.class, AdView.class};
        for (int i = 0; i < 4; i++) {
            NativeHolder h = m.getNative(null);
            assertEquals(types[i], h.type);
            assertTrue(classes[i].isInstance(h.ad));
            h.destroy();
        }
        // These two holders never came from the model. The test still expects the model to be
        // empty afterwards and its count to stand at 5, the cap.
        new NativeHolder("admob", new NativeExpressAdView(app), 0).destroy();
        new NativeHolder("aan", new NativeContentAd(), 0).destroy();
        assertNull(m.getNative(null));
        assertEquals(5, count("con"));
        // At the cap nothing loads.
        m.loadNative(app, false);
        ShadowLooper.idleMainLooper();
        // At the cap even a waiting listener is never called.
        assertNull(m.getNative(listener));
        ShadowLooper.idleMainLooper();
        assertTrue(got.isEmpty());
    }

    @Test
    public void conCallsWaitingListenerOnceAndKeepsTheOtherAd() {
        // Two entries load together but only one listener waits. It is called once, and the other
        // ad stays for the next getNative.
        NativeAdModel m = model("con1", config("con", 10, 0, "admob", "admob_banner"));
        m.loadNative(app, false);
        assertNull(m.getNative(listener));
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        assertNotNull(m.getNative(null));
    }

    @Test
    public void seqRetryOnSameExpressLoaderReachesTheModel() {
        NativeAdModel m = model("seq2", config("seq", 10, 0, "admob", "adx"));
        // admob fails while noFill is on. The switch is turned off before the looper runs, so the
        // next entry, adx, is expected to load and reach the waiting listener.
        AdRequest.noFill = true;
        m.loadNative(app, false);
        assertNull(m.getNative(listener));
        AdRequest.noFill = false;
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        assertEquals("adx", got.get(0).type);
    }

    @Test
    public void answerToAReplacedRequestIsNotTakenForTheNewOne() {
        // For each sdk a second loadNative replaces the first request before either answers, and
        // the second fails under noFill. The listener must not receive the first request's ad.
        for (String sdk : new String[]{"admob", "admob_banner"}) {
            NativeAdModel m = model("stale_" + sdk, config("con", 10, 0, sdk));
            m.loadNative(app, false);
            AdRequest.noFill = true;
            m.loadNative(app, false);
            assertNull(m.getNative(listener));
            ShadowLooper.idleMainLooper();
            AdRequest.noFill = false;
            assertTrue(got.isEmpty());
        }
    }

    @Test
    public void dailyResetReachesEveryPlacement() {
        // Both placements are at their cap of 1 from an earlier day.
        app.getSharedPreferences("native_config_settings", 0).edit().putLong("count_capA", 1)
                .putLong("count_capB", 1).apply();
        // Only capA's load comes first. The test expects capB to be reset as well and to load an
        // ad.
        model("capA", config("con", 1, 0, "admob")).loadNative(app, false);
        NativeAdModel b = model("capB", config("con", 1, 0, "admob"));
        b.loadNative(app, false);
        ShadowLooper.idleMainLooper();
        assertNotNull(b.getNative(null));
    }

    @Test
    public void parseConfig() {
        // parse must give null for null, empty input, malformed JSON, a config missing fields, and
        // a config with no pids. A good config keeps the name, mode, cap, percent and each entry
        // in order.
        assertNull(NativeConfig.parse(null));
        assertNull(NativeConfig.parse(""));
        assertNull(NativeConfig.parse("{bad"));
        assertNull(NativeConfig.parse("{\"mode\":\"con\"}"));
        assertNull(NativeConfig.parse(config("con", 3, 30)));
        NativeConfig c = NativeConfig.parse(config("ran", 3, 30, "fb", "admob"));
        assertEquals("n", c.name);
        assertEquals("ran", c.mode);
        assertEquals(3, c.maxCount);
        assertEquals(30, c.percent);
        assertEquals(2, c.pids.size());
        assertEquals("admob", c.pids.get(1).sdk);
        assertEquals("admob_pid", c.pids.get(1).pid);
        assertEquals(7, c.pids.get(1).ctr);
    }

    @Test
    public void fbSkipsPlacementFor30sAfterNoFill() {
        // answers counts loaded and failed callbacks across three fresh loaders that share one
        // placement id.
        final int[] answers = new int[2];
        FbNativeAdLoader.FbNativeAdCallback cb = new FbNativeAdLoader.FbNativeAdCallback() {
            public void onLoaded(NativeAd nativeAd) { answers[0]++; }
            public void onFailed() { answers[1]++; }
        };
        com.facebook.ads.AdSettings.noFill = true;
        // Round 0 fails on no fill. Round 1 has fill back but is still expected to fail at once,
        // because the failure time kept in fb_helper is under 30 s old. Round 2 backdates that
        // time by 31 s, so the load goes through and succeeds.
        for (int i = 0; i < 3; i++) {
            if (i == 1) com.facebook.ads.AdSettings.noFill = false;
            if (i == 2) app.getSharedPreferences("fb_helper", 0).edit()
                    .putLong("fb_pid", System.currentTimeMillis() - 31000).apply();
            FbNativeAdLoader loader = new FbNativeAdLoader(app, "fb_pid");
            loader.loadAd();
            loader.getNativeAd(cb);
            ShadowLooper.idleMainLooper();
            assertEquals(i == 2 ? 1 : 0, answers[0]);
            assertEquals(1, answers[1]);
        }
    }

    @Test
    public void interstitials() {
        // Mode con with percent 100 and three entries: nothing is ready until the looper runs,
        // then each of the three shows uses one ready ad and adds one to the count.
        NativeAdModel con = model("icon", config("con", 10, 100, "fb", "admob", "adx"));
        con.prepareInterstitial(app);
        assertFalse(con.isInterstitialReady());
        ShadowLooper.idleMainLooper();
        for (int i = 1; i <= 3; i++) {
            assertTrue(con.isInterstitialReady());
            con.showInterstitial();
            assertEquals(i, count("icon"));
        }
        assertFalse(con.isInterstitialReady());
        // A second prepare counts one more load, and clearing the listener does not undo that
        // count.
        con.prepareInterstitial(app);
        ShadowLooper.idleMainLooper();
        con.setInterstitialListener(null);
        assertEquals(4, count("icon"));

        // Mode ran readies a single interstitial, so one show empties it.
        NativeAdModel ran = model("iran", config("ran", 10, 100, "fb", "admob", "adx"));
        ran.prepareInterstitial(app);
        ShadowLooper.idleMainLooper();
        assertTrue(ran.isInterstitialReady());
        ran.showInterstitial();
        assertEquals(1, count("iran"));
        assertFalse(ran.isInterstitialReady());

        // Percent 0, mode seq and a cap of 0 are each expected to ready no interstitial.
        NativeAdModel[] none = {model("i0", config("con", 10, 0, "admob")),
                model("iseq", config("seq", 10, 100, "admob")),
                model("icap", config("con", 0, 100, "admob"))};
        for (NativeAdModel m : none) {
            m.prepareInterstitial(app);
            ShadowLooper.idleMainLooper();
            assertFalse(m.isInterstitialReady());
        }
    }
}

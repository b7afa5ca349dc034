/*
 * Checks that the statistics helpers reach their analytics libraries under Robolectric by reading
 * what those libraries write to the log. AppsFlyerStatsManager is expected to log one event that
 * carries the ad unit as a parameter. StatisticManager's country event goes through Google
 * Analytics in dry-run mode and is looked for in the GAv4 log. tearDown turns dry run off again.
 */
package com.pribeno.utils.d;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GoogleAnalytics.getInstance(app).setDryRun(false);
    }

    @Test
    public void appsFlyerEventsSentOnceTheAppStarted() {
        AppsFlyerStatsManager.trackAdmobAdClick("unit1");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppsFlyerLib");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg.contains("admob_ad_click"));
        assertTrue(logs.get(0).msg.contains("ad_unit_id=unit1"));
    }

    @Test
    public void analyticsHitCarriesLabel() throws Exception {
        // In dry-run mode Google Analytics does not send hits, but the test expects the hit to be
        // logged all the same.
        GoogleAnalytics.getInstance(app).setDryRun(true);
        StatisticManager.trackCountryInfo(app, "CountryCode_XX");
        String hit = null;
        // The hit is logged off the test thread, so the loop polls the log up to 250 times at 20
        // ms each, about 5 s, running the main looper every time.
        for (int i = 0; i < 250 && hit == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                if (item.msg.contains("el=CountryCode_XX")) hit = item.msg;
            }
        }
        assertNotNull(hit);
        // Besides the label, the hit must carry the event action and the custom dimension value.
        assertTrue(hit, hit.contains("ea=country_info") && hit.contains("cd1=11011_1001_00"));
    }
}

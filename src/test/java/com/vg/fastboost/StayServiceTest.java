/*
 * Checks that StayService ties its broadcast receivers and BackgroundMonitor to its own lifetime.
 * No autoBoost receiver exists before create, and both receivers are registered after it. The
 * monitor fills RunningAppsCache with the fake process. After destroy the receivers are gone and
 * nothing is left scheduled on the main looper.
 */
package com.vg.fastboost;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vg.fastboost.model.BackgroundMonitor;
import com.vg.fastboost.model.RunningAppInfo;
import com.vg.fastboost.model.RunningAppsCache;
import com.vg.fastboost.service.StayService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // BackgroundMonitor is static; stopping it keeps a pending reload from leaking into other
        // tests.
        BackgroundMonitor.INSTANCE.stop();
    }

    @Test
    public void receiversAndMonitorLiveWithService() throws Exception {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo("com.monitored.app", 1, null)));
        Intent boost = new Intent("com.pribeno.optimizer.a.action.autoBoost");
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        ShadowApplication shadowApp = shadowOf(app);
        assertFalse(shadowApp.hasReceiverForIntent(boost));

        ServiceController<StayService> service = Robolectric.buildService(StayService.class).create();
        assertTrue(shadowApp.hasReceiverForIntent(boost));
        assertTrue(shadowApp.hasReceiverForIntent(screenOff));
        // BackgroundMonitor loads the running apps into the cache
        List<RunningAppInfo> apps = RunningAppsCache.INSTANCE.getRunningApps();
        // The monitor loads in the background, so this polls up to 100 rounds of 20 ms until the
        // first cached app is the fake one.
        for (int i = 0; i < 100 && (apps.isEmpty() || !apps.get(0).packageName.equals("com.monitored.app")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            apps = RunningAppsCache.INSTANCE.getRunningApps();
        }
        assertEquals("com.monitored.app", apps.get(0).packageName);
        // the screen receiver reports the event
        app.sendBroadcast(screenOff);
        ShadowLooper.idleMainLooper();

        service.destroy();
        assertFalse(shadowApp.hasReceiverForIntent(boost));
        assertFalse(shadowApp.hasReceiverForIntent(screenOff));
        // the monitor's next reload is called off with it
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}

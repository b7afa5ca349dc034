/*
 * Robolectric tests of how StayService handles broadcasts for auto boost. Each test sets the
 * auto-boost preference and the fake running processes, then creates the service so its receivers
 * are registered. It then sends a broadcast, runs the main looper, and checks which activity
 * started and how BoostStatus's boost count changed. The remote-config test puts a ContainerHolder
 * built from JSON into ConfContainerHolderSingleton and expects the preference to follow it. The
 * holder and BackgroundMonitor are static, so tearDown resets both between tests.
 */
package com.vg.fastboost;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tagmanager.ContainerHolder;
import com.pribeno.utils.event.ContainerAvailableEvent;
import com.pribeno.utils.remoteconf.ConfContainerHolderSingleton;
import com.vg.fastboost.activity.BDActivity;
import com.vg.fastboost.activity.FBActivity;
import com.vg.fastboost.data.BoostStatus;
import com.vg.fastboost.model.BackgroundMonitor;
import com.vg.fastboost.model.RunningAppInfo;
import com.vg.fastboost.model.RunningAppsCache;
import com.vg.fastboost.service.StayService;
import com.vg.fastboost.settings.AutoBoostPrefs;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoBoostTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // lets the app's own container load land before a test sets its own
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // The singleton holder lives longer than one test, so clearing it keeps this test's config
        // from reaching the next one.
        ConfContainerHolderSingleton.setContainerHolder(null);
        // Stops the monitor the service started, so its scheduled work does not carry into the
        // next test.
        BackgroundMonitor.INSTANCE.stop();
    }

    /**
     * Process ids come from list.size() + 1, which is read before each add, so two names get pids
     * 1 and 2.
     */
    private void start(boolean autoBoost, String... processes) {
        new AutoBoostPrefs(app).setAutoBoostEnabled(autoBoost, false);
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : processes) {
            list.add(new ActivityManager.RunningAppProcessInfo(name, list.size() + 1, null));
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
        // Only create() is run; StayServiceTest shows that the receivers are registered by then.
        Robolectric.buildService(StayService.class).create();
    }

    /**
     * Broadcasts are delivered on the main looper, so it is idled first; getNextStartedActivity
     * consumes the intent it returns and gives null if none started.
     */
    private Intent send(String action) {
        app.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private int count() {
        return new BoostStatus(app).getBoostCount();
    }

    @Test
    public void unplugWithOtherAppsOpensSheetOnceListLoaded() throws Exception {
        // With the own package and one other, the cached list ends up holding only the other app,
        // as the last two asserts check.
        start(true, app.getPackageName(), "com.other.app");
        Intent started = send(Intent.ACTION_POWER_DISCONNECTED);
        // The app list loads off the main thread, so this polls up to 100 times with 20 ms sleeps
        // (about 2 s), idling the looper each round until the sheet starts.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(BDActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, count());
        List<RunningAppInfo> apps = RunningAppsCache.INSTANCE.getRunningApps();
        assertEquals(1, apps.size());
        assertEquals("com.other.app", apps.get(0).packageName);
    }

    @Test
    public void unlockWithOnlyOwnProcessBoostsDirectly() {
        // With only the own process running there is nothing to list, so unlocking goes straight
        // to FBActivity.
        start(true, app.getPackageName());
        // Connecting power starts nothing and leaves the count at zero.
        assertNull(send(Intent.ACTION_POWER_CONNECTED));
        assertEquals(0, count());
        Intent started = send(Intent.ACTION_USER_PRESENT);
        assertEquals(FBActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("DirectAutoBoost", started.getStringExtra("entry_point"));
        assertEquals(1, count());
    }

    @Test
    public void autoBoostOffDoesNothing() {
        // With auto boost off, neither unplugging nor the explicit autoBoost action starts an
        // activity or counts a boost.
        start(false, app.getPackageName());
        assertNull(send(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(send("com.pribeno.optimizer.a.action.autoBoost"));
        assertEquals(0, count());
    }

    /**
     * The value is stored as a JSON string inside the outer object, so it is encoded twice:
     * config("{\"e\":1}") gives {"auto_boost_configure":"{\"e\":1}"}.
     */
    private static void config(String value) throws Exception {
        ConfContainerHolderSingleton.setContainerHolder(
                new ContainerHolder(new JSONObject().put("auto_boost_configure", value).toString()));
    }

    @Test
    public void remoteConfigSwitchesAutoBoost() throws Exception {
        AutoBoostPrefs prefs = new AutoBoostPrefs(app);
        config("{\"e\":1}");
        send("com.pribeno.optimizer.a.action.config");
        assertTrue(prefs.isAutoBoostEnabled());
        // A value that does not parse leaves the earlier state in place, so auto boost stays on.
        config("not json");
        send("com.pribeno.optimizer.a.action.config");
        assertTrue(prefs.isAutoBoostEnabled());
        // once the service has registered ConfigInfoManager, a new container applies too
        start(true);
        config("{\"e\":0}");
        // No looper idle comes between the post and the check, so the change must happen while the
        // event is being posted.
        EventBus.getDefault().post(new ContainerAvailableEvent());
        assertFalse(prefs.isAutoBoostEnabled());
    }
}

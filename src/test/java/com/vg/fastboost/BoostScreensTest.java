package com.vg.fastboost;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.tagmanager.ContainerHolder;
import com.pribeno.utils.remoteconf.ConfContainerHolderSingleton;
import com.vg.fastboost.activity.BDActivity;
import com.vg.fastboost.activity.DisableAutoBoostDialog;
import com.vg.fastboost.activity.FBActivity;
import com.vg.fastboost.model.AppListLoader;
import com.vg.fastboost.model.RunningAppInfo;
import com.vg.fastboost.model.RunningAppsCache;
import com.vg.fastboost.settings.AutoBoostPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

    @After
    public void tearDown() {
        ConfContainerHolderSingleton.setContainerHolder(null);
    }

    // Loads the packages as running apps through AppListLoader and gives each its memory in KB.
    private void load(String[] packages, int... kb) throws Exception {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : packages) {
            list.add(new ActivityManager.RunningAppProcessInfo(name, list.size() + 1, null));
        }
        shadowOf(am).setProcesses(list);
        final boolean[] done = {false};
        AppListLoader.INSTANCE.register(new Handler(Looper.getMainLooper(), msg -> done[0] = true));
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        List<RunningAppInfo> apps = RunningAppsCache.INSTANCE.getRunningApps();
        for (int i = 0; i < kb.length; i++) {
            apps.get(i).memorySize = kb[i];
        }
    }

    private BDActivity sheet() {
        return Robolectric.buildActivity(BDActivity.class).setup().get();
    }

    private String text(RecyclerView list, int item, int id) {
        return ((TextView) list.getChildAt(item).findViewById(id)).getText().toString();
    }

    // The FBActivity started since the last call, if any, after the countdown's time has passed.
    private Intent fastBoostAfterCountdown() {
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent first = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        if (first != null) {
            assertEquals(FBActivity.class.getName(), first.getComponent().getClassName());
            assertEquals("BottomSheet", first.getStringExtra("entry_point"));
        }
        return first;
    }

    @Test
    public void sheetListsCachedAppsAndOpensFastBoost() throws Exception {
        load(new String[]{"com.a", "com.b", "com.c"}, 0, 100, 1324);
        BDActivity activity = sheet();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.bottom_sheet_recycle_view);
        assertEquals(3, list.getChildCount());
        assertEquals("com.a", text(list, 0, R.id.app_name));
        assertEquals("0 B", text(list, 0, R.id.app_size));
        assertEquals("100 KB", text(list, 1, R.id.app_size));
        assertEquals("1.3 MB", text(list, 2, R.id.app_size));
        assertTrue(((TextView) dialog.findViewById(R.id.fast_boost_bottom_title)).getText().toString().startsWith("3 "));
        TextView boost = dialog.findViewById(R.id.boost_button);
        assertEquals("Boost 1.4 MB", boost.getText().toString());

        // boost opens fast boost once, the countdown adds no second one
        boost.performClick();
        assertTrue(activity.isFinishing());
        assertNotNull(fastBoostAfterCountdown());

        activity = sheet();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
        assertNull(fastBoostAfterCountdown());

        activity = sheet();
        assertNotNull(fastBoostAfterCountdown());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fastBoostEndsCachedAppsAndShowsFreedMemory() throws Exception {
        load(new String[]{"com.a", "com.b"}, 512, 512);
        FBActivity activity = Robolectric.buildActivity(FBActivity.class).setup().get();
        assertEquals("com.b", shadowOf(am).getBackgroundPackage());
        assertEquals("Freed 1 MB", ((TextView) activity.findViewById(R.id.boost_result)).getText().toString());
    }

    private String lastStatisticLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatisticManager");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void screensReportResumeAndPause() {
        ActivityController<FBActivity> screen = Robolectric.buildActivity(FBActivity.class).setup();
        assertEquals("reportOnResume", lastStatisticLog());
        screen.pause();
        assertEquals("reportOnPause", lastStatisticLog());
    }

    private Dialog showDisableDialog(FragmentActivity host) {
        DisableAutoBoostDialog.newInstance().show(host.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void disableDialogTurnsAutoBoostOffForGood() throws Exception {
        AutoBoostPrefs prefs = new AutoBoostPrefs(app);
        prefs.setAutoBoostEnabled(true, false);
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Dialog dialog = showDisableDialog(host);
        dialog.findViewById(R.id.btn2).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.isAutoBoostEnabled());

        dialog = showDisableDialog(host);
        dialog.findViewById(R.id.btn1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(prefs.isAutoBoostEnabled());
        // the remote config no longer overrides the user's choice
        ConfContainerHolderSingleton.setContainerHolder(new ContainerHolder("{\"auto_boost_configure\":\"{\\\"e\\\":1}\"}"));
        app.sendBroadcast(new Intent("com.pribeno.optimizer.a.action.config"));
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.isAutoBoostEnabled());
    }
}

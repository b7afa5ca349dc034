/*
 * Robolectric tests of the two boost screens. BDActivity is a sheet dialog listing the cached
 * running apps, and FBActivity ends running apps and shows the memory freed. run fakes processes
 * with pids from 1 and feeds their sizes through ShadowProcessMemory's static kb table, where pid
 * n reads kb[n - 1]. load pushes them through AppListLoader into the cache. waitFor polls the main
 * looper while background work finishes. Other tests count statistic log lines and drive the
 * dialog that turns auto boost off.
 */
package com.vg.fastboost;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.tagmanager.ContainerHolder;
import com.pribeno.utils.remoteconf.ConfContainerHolderSingleton;
import com.vg.fastboost.activity.BDActivity;
import com.vg.fastboost.activity.FBActivity;
import com.vg.fastboost.model.AppListLoader;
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
import java.util.function.BooleanSupplier;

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
        // The config holder is static; clearing it keeps this file's config out of the other
        // tests.
        ConfContainerHolderSingleton.setContainerHolder(null);
    }

    // Gives the activity manager the packages as running processes, each with its memory in KB.
    private void run(String[] packages, int... kb) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : packages) {
            // The pid is the list position plus one, matching the shadow's kb[pid - 1] lookup;
            // e.g. {"com.a", "com.b"} with 184320, 96256 gives pid 1 184320 KB.
            list.add(new ActivityManager.RunningAppProcessInfo(name, list.size() + 1, null));
        }
        shadowOf(am).setProcesses(list);
        // kb is static, so each call replaces the previous sizes; pids beyond its length read 0
        // KB.
        ShadowProcessMemory.kb = kb;
    }

    /**
     * Polls up to 100 times at 20 ms (about 2 s), idling the main looper so posted results land;
     * on timeout it returns quietly and the caller's assertion fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    // Runs the packages and loads them into the cache through AppListLoader.
    private void load(String[] packages, int... kb) throws Exception {
        run(packages, kb);
        final boolean[] done = {false};
        // The handler runs on the main looper, so done is only set during waitFor's idles; a
        // one-element array lets the lambda write it.
        AppListLoader.INSTANCE.register(new Handler(Looper.getMainLooper(), msg -> done[0] = true));
        waitFor(() -> done[0]);
    }

    private BDActivity sheet() {
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(BDActivity.class).setup().get();
    }

    private String text(RecyclerView list, int item, int id) {
        return ((TextView) list.getChildAt(item).findViewById(id)).getText().toString();
    }

    // The FBActivity started since the last call, if any, after the countdown's time has passed.
    private Intent fastBoostAfterCountdown() {
        // Advancing the looper clock six seconds lets the countdown's delayed work run; the check
        // that follows allows at most one started activity.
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
        // The three sizes trace as 0 KB to "0 B", 100 KB to "100 KB", and 2621440 KB / 1024 / 1024
        // to "2.5 GB"; the button's total of 2621540 KB also reads 2.5 GB.
        load(new String[]{"com.a", "com.b", "com.c"}, 0, 100, 2621440);
        BDActivity activity = sheet();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.bottom_sheet_recycle_view);
        assertEquals(3, list.getChildCount());
        assertEquals("com.a", text(list, 0, R.id.app_name));
        assertEquals("0 B", text(list, 0, R.id.app_size));
        assertEquals("100 KB", text(list, 1, R.id.app_size));
        assertEquals("2.5 GB", text(list, 2, R.id.app_size));
        assertTrue(((TextView) dialog.findViewById(R.id.fast_boost_bottom_title)).getText().toString().startsWith("3 "));
        TextView boost = dialog.findViewById(R.id.boost_button);
        assertEquals("Boost 2.5 GB", boost.getText().toString());

        // boost opens fast boost once, the countdown adds no second one
        boost.performClick();
        assertTrue(activity.isFinishing());
        assertNotNull(fastBoostAfterCountdown());

        activity = sheet();
        // Closing finishes the sheet, and no fast boost starts even once the countdown time has
        // passed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
        assertNull(fastBoostAfterCountdown());

        activity = sheet();
        // Left alone, the sheet's countdown opens fast boost itself and the sheet finishes.
        assertNotNull(fastBoostAfterCountdown());
        assertTrue(activity.isFinishing());
    }

    // The result that a direct fast boost shows once its load is done.
    private String fastBoost() throws Exception {
        // The direct entry point starts the boost at once; waitFor returns when the result text is
        // no longer empty.
        Intent direct = new Intent(app, FBActivity.class).putExtra("entry_point", "DirectAutoBoost");
        TextView result = Robolectric.buildActivity(FBActivity.class, direct).setup().get().findViewById(R.id.boost_result);
        waitFor(() -> result.length() > 0);
        return result.getText().toString();
    }

    @Test
    public void fastBoostEndsTheAppsRunningNowAndShowsFreedMemory() throws Exception {
        // the cached apps have ended since they were loaded
        load(new String[]{"com.a", "com.b"}, 184320, 96256);
        // The cache still names com.a and com.b, but only the own package runs now, so nothing is
        // freed and getBackgroundPackage stays null, no package having been ended.
        run(new String[]{app.getPackageName()});
        assertEquals("Freed 0 B", fastBoost());
        assertNull(shadowOf(am).getBackgroundPackage());

        // 512 KB + 512 KB = 1024 KB, shown as "Freed 1 MB"; the last package ended is com.b.
        run(new String[]{"com.a", "com.b"}, 512, 512);
        assertEquals("Freed 1 MB", fastBoost());
        assertEquals("com.b", shadowOf(am).getBackgroundPackage());
    }

    /**
     * Counts only entries under the "StatisticManager" tag whose message matches exactly.
     */
    private int statisticLogs(String msg) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticManager")) {
            if (item.msg.equals(msg)) count++;
        }
        return count;
    }

    @Test
    public void screensReportResumeAndPauseOnce() {
        // setup() resumes once, giving one reportOnResume; a single pause gives one reportOnPause.
        ActivityController<FBActivity> screen = Robolectric.buildActivity(FBActivity.class).setup();
        assertEquals(1, statisticLogs("reportOnResume"));
        screen.pause();
        assertEquals(1, statisticLogs("reportOnPause"));
    }

    /**
     * The dialog is shown through the looper, so it is idled before the latest dialog is read.
     */
    private Dialog showDisableDialog(FBActivity host) {
        host.findViewById(R.id.btn_disable_auto_boost).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fastBoostButtonOpensDialogThatTurnsAutoBoostOffForGood() throws Exception {
        AutoBoostPrefs prefs = new AutoBoostPrefs(app);
        prefs.setAutoBoostEnabled(true, false);
        FBActivity host = Robolectric.buildActivity(FBActivity.class).setup().get();
        Dialog dialog = showDisableDialog(host);
        // btn2 closes the dialog and leaves auto boost on; btn1 below closes it and turns auto
        // boost off.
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

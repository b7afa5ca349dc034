/*
 * Auto boost helpers: one reads the stored switch through AutoBoostPrefs, the other scans the
 * running process list for any process not named after this app's package.
 */
package com.vg.fastboost.util;

import android.app.ActivityManager;
import android.content.Context;

import com.vg.fastboost.settings.AutoBoostPrefs;

import java.util.List;

public class AutoBoostUtils {

    public static boolean isAutoBoostEnabled(Context context) {
        return new AutoBoostPrefs(context).isAutoBoostEnabled();
    }

    /**
     * True when no process but this app's is listed, so the bottom sheet would be empty.
     */
    public static boolean useDirectBoost(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list counts as having no other process, so it also gives true.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (!context.getPackageName().equals(process.processName)) {
                    return false;
                }
            }
        }
        return true;
    }
}

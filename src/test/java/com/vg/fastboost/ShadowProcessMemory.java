package com.vg.fastboost;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The activity manager of the tests: each process holds the memory in KB that a test gives its pid
 * (pids from 1) in kb, where Robolectric's answers no memory at all.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {
    public static int[] kb = {};

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        info.dalvikPss = pids[0] <= kb.length ? kb[pids[0] - 1] : 0;
        return new Debug.MemoryInfo[]{info};
    }
}

package com.vg.fastboost.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The list AppListLoader loaded last, empty before the first load.
 */
public enum RunningAppsCache {
    INSTANCE;

    private volatile List<RunningAppInfo> runningApps = new ArrayList<>();

    public List<RunningAppInfo> getRunningApps() {
        return runningApps;
    }

    void setRunningApps(List<RunningAppInfo> apps) {
        runningApps = apps;
    }
}

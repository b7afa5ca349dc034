package com.vg.fastboost.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Debug;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the running apps of other packages into RunningAppsCache, off the main thread, and then
 * sends message 12 once to each handler registered meanwhile.
 */
public enum AppListLoader {
    INSTANCE;

    public static final int MSG_ON_GET_FINISHED = 12;

    // Only touched on the main thread (register and onPostExecute).
    private final List<Handler> handlers = new ArrayList<>();
    // Cleared when the background part ends, so a result that never reaches the main thread does
    // not block later loads.
    private volatile boolean loading = false;

    public void register(Handler handler) {
        handlers.add(handler);
        if (!loading) {
            loading = true;
            new LoadTask(ServiceMonitor.instance.getContext()).execute();
        }
    }

    private void onLoaded(List<RunningAppInfo> apps) {
        RunningAppsCache.INSTANCE.setRunningApps(apps);
        for (Handler handler : handlers) {
            handler.sendEmptyMessage(MSG_ON_GET_FINISHED);
        }
        handlers.clear();
    }

    private static class LoadTask extends AsyncTask<Void, Void, List<RunningAppInfo>> {

        private final Context context;

        LoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<RunningAppInfo> doInBackground(Void... params) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager pm = context.getPackageManager();
            List<RunningAppInfo> apps = new ArrayList<>();
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    String pkg = process.processName;
                    if (pkg == null || pkg.equals(context.getPackageName())) {
                        continue;
                    }
                    String name = pkg;
                    try {
                        name = pm.getApplicationInfo(pkg, 0).loadLabel(pm).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    int pss = 0;
                    // Null where the system gives no memory info (as under Robolectric).
                    Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
                    if (memory != null && memory.length > 0 && memory[0] != null) {
                        pss = memory[0].getTotalPss();
                    }
                    apps.add(new RunningAppInfo(pkg, name, pss));
                }
            }
            INSTANCE.loading = false;
            return apps;
        }

        @Override
        protected void onPostExecute(List<RunningAppInfo> apps) {
            INSTANCE.onLoaded(apps);
        }
    }
}

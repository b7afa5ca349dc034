package com.vg.fastboost.model;

import android.os.Handler;
import android.os.Looper;

/**
 * While started, reloads the running apps now and then every INTERVAL, so RunningAppsCache stays
 * current.
 */
public enum BackgroundMonitor {
    INSTANCE;

    private static final long INTERVAL = 5 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            AppListLoader.INSTANCE.register(handler);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public void start() {
        handler.removeCallbacks(reload);
        handler.post(reload);
    }

    public void stop() {
        handler.removeCallbacks(reload);
    }
}

/*
 * Lifecycle callbacks that forward each activity's resume and pause to StatisticManager, skipping
 * BActivity and any subclass of it, since instanceof matches those too.
 */
package com.welmetia.voicecall;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pribeno.utils.d.StatisticManager;
import com.vg.fastboost.activity.BActivity;

/**
 * Reports every activity's resume and pause to the statistics, but a BActivity's, which reports
 * its own.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        // Pause uses the same instanceof test, so every activity reported here also gets its pause
        // reported.
        if (!(activity instanceof BActivity)) {
            StatisticManager.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!(activity instanceof BActivity)) {
            StatisticManager.onPause(activity);
        }
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

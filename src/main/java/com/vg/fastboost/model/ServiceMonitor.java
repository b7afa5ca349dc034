package com.vg.fastboost.model;

import android.content.Context;

/**
 * Holds the application context for the fast boost calls that take none.
 */
public class ServiceMonitor {

    public static final ServiceMonitor instance = new ServiceMonitor();

    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}

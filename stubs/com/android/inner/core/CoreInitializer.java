package com.android.inner.core;

import android.content.Context;
import android.util.Log;

/** Stand-in for the inner SDK's CoreInitializer: init only logs. */
public class CoreInitializer {
    private static final CoreInitializer instance = new CoreInitializer();

    public static CoreInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        Log.i("CoreInitializer", "init " + context.getPackageName());
    }
}

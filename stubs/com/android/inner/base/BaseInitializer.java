package com.android.inner.base;

import android.content.Context;
import android.util.Log;

/** Stand-in for the inner SDK's BaseInitializer: init only logs. */
public class BaseInitializer {
    private static final BaseInitializer instance = new BaseInitializer();

    public static BaseInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        Log.i("BaseInitializer", "init " + context.getPackageName());
    }
}

package com.welmetia.voicecall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppIdentity {
    private static final String KEY_APP_ID = "app_id";

    /**
     * Returns the id of this install: a UUID made on the first call and kept in "Setting_prefs".
     */
    public static String getAppId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Setting_prefs", Context.MODE_PRIVATE);
        String appId = prefs.getString(KEY_APP_ID, null);
        if (appId == null) {
            appId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_APP_ID, appId).apply();
        }
        return appId;
    }
}

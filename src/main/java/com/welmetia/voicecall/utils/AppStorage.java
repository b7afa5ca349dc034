package com.welmetia.voicecall.utils;

import android.content.Context;

/**
 * Reads and writes the app settings kept in the "Setting_prefs" preferences.
 */
public class AppStorage {
    private static final String PREFS_NAME = "Setting_prefs";
    public static final String KEY_PASSCODE = "passcode";

    // An unset key reads as false.
    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    // The four-digit passcode of private mode, null while none is set.
    public static String getPasscode(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_PASSCODE, null);
    }
}

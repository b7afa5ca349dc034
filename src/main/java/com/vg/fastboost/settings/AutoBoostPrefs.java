package com.vg.fastboost.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Auto boost switch, off until set. Once the user has chosen, changes not made by the user (the
 * remote config) are ignored.
 */
public class AutoBoostPrefs {

    private final SharedPreferences prefs;

    public AutoBoostPrefs(Context context) {
        prefs = context.getSharedPreferences("auto_boost", Context.MODE_PRIVATE);
    }

    public boolean isAutoBoostEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void setAutoBoostEnabled(boolean enabled, boolean byUser) {
        if (!byUser && prefs.getBoolean("by_user", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit().putBoolean("enabled", enabled);
        if (byUser) {
            editor.putBoolean("by_user", true);
        }
        editor.apply();
    }
}

package com.vg.fastboost.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Auto boost count and pending flag. The count is stored as soon as it is set; the pending flag
 * only on commit().
 */
public class BoostStatus {

    private final SharedPreferences prefs;
    private boolean pending;

    public BoostStatus(Context context) {
        prefs = context.getSharedPreferences("boost_status", Context.MODE_PRIVATE);
        pending = prefs.getBoolean("pending", false);
    }

    public int getBoostCount() {
        return prefs.getInt("count", 0);
    }

    public void setBoostCount(int count) {
        prefs.edit().putInt("count", count).apply();
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void commit() {
        prefs.edit().putBoolean("pending", pending).apply();
    }
}

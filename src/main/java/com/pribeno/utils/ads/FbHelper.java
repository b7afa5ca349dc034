package com.pribeno.utils.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribeno.utils.log.Logger;

/**
 * Records, per placement id, when the last no-fill happened. The time is stored in the "fb_helper"
 * preferences so it persists between runs.
 */
public class FbHelper {
    private SharedPreferences prefs;
    private String placementId;

    public FbHelper(Context context, String placementId) {
        prefs = context.getSharedPreferences("fb_helper", Context.MODE_PRIVATE);
        this.placementId = placementId;
    }

    public void recordNoFill() {
        Logger.info("FbHelper", "updateLastNoFillTime");
        prefs.edit().putLong(placementId, System.currentTimeMillis()).apply();
    }

    /**
     * True within 30 seconds of the last recorded no-fill. With no record the default of 0 makes
     * the interval the whole current time, so the result is false.
     */
    public boolean hasRecentNoFill() {
        long reqInterval = System.currentTimeMillis() - prefs.getLong(placementId,0);
        Logger.info("FbNativeAdLoader", "hasNoFill = " + reqInterval);
        return reqInterval < 30000; // 30 seconds
    }
}

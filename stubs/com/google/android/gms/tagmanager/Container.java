package com.google.android.gms.tagmanager;

import org.json.JSONObject;

/**
 * Stand-in for Tag Manager's Container: the values of a flat JSON object, 0 or "" for a missing
 * key.
 */
public class Container {
    private final JSONObject values;
    private final long lastRefreshTime;

    Container(JSONObject values, long lastRefreshTime) {
        this.values = values;
        this.lastRefreshTime = lastRefreshTime;
    }

    public long getLong(String key) {
        return values.optLong(key);
    }

    public String getString(String key) {
        return values.optString(key);
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }
}

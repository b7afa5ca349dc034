package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Audience Network's ad base under this app's name a_2: a() is the placement id.
 * A load answers later on the main looper, filled, or with error 1001 (no fill) while e.noFill is set.
 */
public abstract class a_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    d listener;
    boolean loaded;

    a_2(String placementId) {
        this.placementId = placementId;
    }

    public String a() {
        return placementId;
    }

    void load() {
        loaded = false;
        final boolean fill = !e.noFill;
        handler.post(() -> {
            loaded = fill;
            if (listener == null) return;
            if (fill) {
                listener.a(this);
            } else {
                listener.a(this, new c(1001, "No fill"));
            }
        });
    }

    /** Drops a load not yet answered. */
    void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
    }
}

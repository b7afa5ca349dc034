package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Audience Network's Ad: getPlacementId(). A load answers later on the main looper,
 * filled, or with error 1001 (no fill) while AdSettings.noFill is set.
 */
public abstract class Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    AdListener listener;
    boolean loaded;

    Ad(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    void load() {
        loaded = false;
        final boolean fill = !AdSettings.noFill;
        handler.post(() -> {
            loaded = fill;
            if (listener == null) return;
            if (fill) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "No fill"));
            }
        });
    }

    /** Drops a load not yet answered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
    }
}

package com.google.android.gms.ads;

import android.os.Handler;

/**
 * Stand-in for Google Mobile Ads' AdRequest. It also answers the loads of the other stand-ins:
 * later on the main looper, filled, or with ERROR_CODE_NO_FILL while noFill is set.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Test-only switch: while true, loads started answer no fill. Nothing in the app sets it. */
    public static boolean noFill = false;

    /** Runs filled, or tells listener of no fill, on handler; a load without an ad unit id never answers. */
    static void answer(Handler handler, String adUnitId, final AdListener listener, final Runnable filled) {
        if (adUnitId == null) return;
        final boolean fill = !noFill;
        handler.post(() -> {
            if (fill) {
                filled.run();
            } else if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

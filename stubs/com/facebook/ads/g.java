package com.facebook.ads;

import android.content.Context;

/** Stand-in for Audience Network's InterstitialAd under this app's name g: a(h) listener, b() load, c() is loaded, d() show. */
public class g extends a_2 {
    public g(Context context, String placementId) {
        super(placementId);
    }

    public void a(h listener) {
        this.listener = listener;
    }

    public void b() {
        load();
    }

    public boolean c() {
        return loaded;
    }

    /** Shows a loaded ad once and tells the listener it is displayed. */
    public void d() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) ((h) listener).d(this);
    }
}

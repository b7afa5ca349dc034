package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

/** Stand-in for Audience Network's NativeAd: a(d) sets the listener, a(EnumSet) loads, d() is loaded, c() destroys. */
public class NativeAd extends a_2 {
    public enum b {
        IMAGE
    }

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void a(d listener) {
        this.listener = listener;
    }

    public void a(EnumSet<b> mediaCache) {
        load();
    }

    public boolean d() {
        return loaded;
    }

    public void c() {
        destroy();
    }

    /** No view is ever registered on the stand-in, so there is nothing to unregister. */
    public void s() {
    }
}

package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

/** Stand-in for Audience Network's NativeAd. */
public class NativeAd extends Ad {
    public enum MediaCacheFlag {
        IMAGE
    }

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<MediaCacheFlag> mediaCache) {
        load();
    }

    /** No view is ever registered on the stand-in, so there is nothing to unregister. */
    public void unregisterView() {
    }
}

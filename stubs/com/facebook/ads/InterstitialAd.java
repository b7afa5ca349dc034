package com.facebook.ads;

import android.content.Context;

/** Stand-in for Audience Network's InterstitialAd. */
public class InterstitialAd extends Ad {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    /** Shows a loaded ad once and tells the listener it is displayed. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
    }
}

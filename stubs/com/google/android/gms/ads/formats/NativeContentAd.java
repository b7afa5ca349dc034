package com.google.android.gms.ads.formats;

/** Stand-in for Google Mobile Ads' NativeContentAd: a blank content ad. */
public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}

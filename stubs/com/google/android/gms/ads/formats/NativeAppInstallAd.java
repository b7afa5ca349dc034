package com.google.android.gms.ads.formats;

/** Stand-in for Google Mobile Ads' NativeAppInstallAd: a blank app install ad. */
public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}

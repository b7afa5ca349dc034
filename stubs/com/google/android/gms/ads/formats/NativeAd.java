package com.google.android.gms.ads.formats;

/** Stand-in for Google Mobile Ads' formats.NativeAd: the base of the native ad kinds; a blank ad holds nothing to destroy. */
public abstract class NativeAd {
    public void destroy() {
    }
}

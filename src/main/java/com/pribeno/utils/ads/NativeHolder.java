/*
 * Pairs an ad object with a type tag and an index, and frees the ad when destroy picks the
 * matching ad class by that tag.
 */
package com.pribeno.utils.ads;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.pribeno.utils.log.Logger;

public class NativeHolder {
    public String type;
    public Object ad;
    public int index;

    public NativeHolder(String type, Object ad, int index) {
        this.type = type;
        this.ad = ad;
        this.index = index;
    }

    public void destroy() {
        // The tag must be non-null and must match the object's class, or the cast throws; an
        // unknown tag frees nothing but is still logged.
        if (type.equals("fb")) {
            NativeAd ad = (NativeAd) this.ad;
            // The Facebook ad is unbound from its view before it is destroyed.
            ad.unregisterView();
            ad.destroy();
        } else if (type.equals("admob")) {
            NativeExpressAdView view = (NativeExpressAdView) this.ad;
            view.destroy();
        } else if (type.equals("adx")) {
            NativeExpressAdView view = (NativeExpressAdView) this.ad;
            view.destroy();
        } else if (type.equals("admob_banner")) {
            AdView view = (AdView) this.ad;
            view.destroy();
        } else if (type.equals("aan")) {
            // Under this tag the object is checked with instanceof, so an object of any other
            // class is left alone without error.
            if (this.ad instanceof NativeContentAd) {
                NativeContentAd ad = (NativeContentAd) this.ad;
                ad.destroy();
            } else if (this.ad instanceof NativeAppInstallAd) {
                NativeAppInstallAd ad = (NativeAppInstallAd) this.ad;
                ad.destroy();
            }
        }
        Logger.log("NativeHolder", "onDestroy");
    }
}

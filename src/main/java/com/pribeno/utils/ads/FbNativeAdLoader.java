/*
 * Loads one Facebook NativeAd per placement and hands it to a caller once. loadAd destroys and
 * replaces an object that has not loaded. It then sends the request unless FbHelper has recorded a
 * no fill in the last 30 seconds. getNativeAd either returns a ready ad and empties the loader, or
 * stores a callback that the load listener serves. A no-fill error is recorded, so loads within
 * that window are skipped.
 */
package com.pribeno.utils.ads;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.pribeno.utils.log.Logger;
import com.pribeno.utils.d.AppsFlyerStatsManager;
import com.pribeno.utils.d.StatisticManager;

import java.util.EnumSet;

public class FbNativeAdLoader {

    private Context context;
    private String placementId;
    /**
     * Null, or an object that is pending, loaded, or created but never requested because the
     * no-fill window skipped it.
     */
    private NativeAd nativeAd;
    private FbNativeAdCallback callback;

    public FbNativeAdLoader(Context context, String placementId) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;

        AdSettings.addTestDevice("099317b46a31bdb53806ad46d0fc102c");
    }

    public boolean isLoaded() {
        return nativeAd != null && nativeAd.isAdLoaded();
    }

    public void loadAd() {
        if (isLoaded()) return;

        if (placementId == null) return;

        // The old object is not ready at this point. It loses its listener and is destroyed before it
        // is replaced.
        if (nativeAd != null) {
            nativeAd.setAdListener(null);
            nativeAd.destroy();
            nativeAd = null;
        }

        nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.info("FbNativeAdLoader", "fb nativeAd:" + placementId + " failed to load: " + adError.getErrorMessage() + ", code: " + adError.getErrorCode());
                switch (adError.getErrorCode()) {
                    case 1001: // no fill
                        // Stores the time under this placement id, which makes hasRecentNoFill
                        // true for the next 30 seconds.
                        new FbHelper(context, placementId).recordNoFill();
                        StatisticManager.trackFbNoFill("native");
                        break;
                }

                // Every error notifies the callback, but the callback stays set; loadAd clears it
                // before the next request.
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.info("FbNativeAdLoader", "fb nativeAd:" + placementId + " loaded !!!!!!!!!!!!!!! onAdLoaded:" + callback);
                if (callback != null) {
                    // Hands over the field, not the ad argument, and empties the loader so
                    // getNativeAd cannot return the same ad later.
                    callback.onLoaded(nativeAd);

                    nativeAd = null;
                    callback = null;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                try {
                    AppsFlyerStatsManager.trackFbAdClick(ad.getPlacementId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.info("FbNativeAdLoader", "onLoggingImpression 1111111111111");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });

        FbHelper fbHelper = new FbHelper(context, placementId);
        // Inside the no-fill window the new object stays unrequested and no callback is told. The
        // next loadAd destroys it and tries again.
        if (!fbHelper.hasRecentNoFill()) {
            Logger.info("FbNativeAdLoader", "try load fb id with pid:" + placementId);
            // A callback left from an earlier getNativeAd is dropped, so only a getNativeAd made
            // after this call receives this ad.
            if (callback != null)
                callback = null;

            nativeAd.loadAd(EnumSet.of(NativeAd.MediaCacheFlag.IMAGE));
        }
    }

    public NativeAd getNativeAd(FbNativeAdCallback callback) {
        Logger.info("FbNativeAdLoader", "getNativeAd nativeAd:" + nativeAd);

        // Only a finished load is handed out. A pending object stays in place, and the callback
        // waits for it.
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            NativeAd ad = nativeAd;
            nativeAd = null;
            return ad;
        }

        this.callback = callback;

        return null;
    }

    public interface FbNativeAdCallback {
        void onLoaded(NativeAd nativeAd);

        void onFailed();
    }
}

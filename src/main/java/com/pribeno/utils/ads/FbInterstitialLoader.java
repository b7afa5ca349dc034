/*
 * Wraps one Facebook interstitial per placement: loadAd requests it, show displays it, and a
 * single FbInterstitialCallback hears of loads and dismissals. Click events are forwarded to
 * AppsFlyerStatsManager and StatisticManager with the placement id the SDK reports.
 */
package com.pribeno.utils.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pribeno.utils.log.Logger;
import com.pribeno.utils.d.AppsFlyerStatsManager;
import com.pribeno.utils.d.StatisticManager;

/**
 * One interstitial at a time. After show or onInterstitialDismissed the loader is empty, and
 * loadAd must run again.
 */
public class FbInterstitialLoader {
    private Context context;
    private String placementId;
    /**
     * Null when nothing has been requested, after show, and after this ad's dismissal.
     */
    private InterstitialAd interstitialAd;
    private FbInterstitialCallback callback;

    public FbInterstitialLoader(Context context, String placementId) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;

        interstitialAd = null;

        AdSettings.addTestDevice("099317b46a31bdb53806ad46d0fc102c");
    }

    public boolean isLoaded() {
        // isAdLoaded is false while a request is pending, so loadAd replaces a pending object.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    public void loadAd() {
        // A ready ad is kept. An object that is not loaded is replaced by a new request.
        if (isLoaded()) {
            Logger.info("FbInterstitialLoader", "FB: is already loaded --->return");
            return;
        }

        // With no placement id the call does nothing, and any earlier object stays as it was.
        if (placementId == null)
            return;

        // A pending object that is replaced keeps its listener, so its later onAdLoaded can still
        // reach the callback.
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Logger.info("FbInterstitialLoader", "FB: onInterstitialDisplayed:" + ad.getPlacementId());
            }

            // Clears this ad, not a newer request, before notifying, so the callback can call loadAd
            // right away.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Logger.info("FbInterstitialLoader", "FB: onInterstitialDismissed:" + ad.getPlacementId());
                if (interstitialAd == ad) interstitialAd = null;
                if (callback != null) {
                    callback.onClosed();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors are only logged. The callback has no failure method, so callers never
                // hear of a failed load, and the unloaded object stays until the next loadAd.
                Logger.info("FbInterstitialLoader", "FB: failed to load:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.info("FbInterstitialLoader", "FB: onAdLoaded " +ad.getPlacementId());
                // The callback is not cleared after use; it stays registered for every later load.
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.info("FbInterstitialLoader", "FB: onAdClicked " +ad.getPlacementId());
                // AppsFlyer errors are caught, so the StatisticManager report below still runs.
                try {
                    AppsFlyerStatsManager.trackFbInterstitialAdClick(ad.getPlacementId());
                } catch (Exception e) {
                    Logger.info("FbInterstitialLoader", "FB: onAdClicked " +ad.getPlacementId() + "  Exception:"+e.toString());
                }
                if (context != null)
                    StatisticManager.trackClickIntFb(context, ad.getPlacementId());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.info("FbInterstitialLoader", "FB: onLoggingImpression " +ad.getPlacementId());
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Returns false when nothing is ready. The reference is dropped right after show(), so isLoaded
     * is false while the ad is showing.
     */
    public boolean show() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd = null;
            return true;
        }
        return false;
    }

    public void setCallback(FbInterstitialCallback callback) {
        // Replaces any earlier callback. Null turns notifications off, since every listener checks
        // for null.
        this.callback = callback;
    }

    public interface FbInterstitialCallback {
        void onLoaded();
        void onClosed();
    }
}

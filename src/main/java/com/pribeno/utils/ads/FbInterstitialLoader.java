package com.pribeno.utils.ads;

import android.content.Context;

import com.facebook.ads.a_2;
import com.pribeno.utils.log.Logger;
import com.pribeno.utils.d.AppsFlyerStatsManager;
import com.pribeno.utils.d.StatisticManager;

/**
 * One interstitial at a time. After show or the e() listener call the loader is empty, and loadAd
 * must run again.
 */
public class FbInterstitialLoader {
    private Context context;
    private String placementId;
    private com.facebook.ads.g interstitialAd;
    private FbInterstitialCallback callback;

    public FbInterstitialLoader(Context context, String placementId) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;

        interstitialAd = null;

        com.facebook.ads.e.a("0980ba813eece07652e7aaa3620c6eb3");
    }

    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.c();
    }

    public void loadAd() {
        // A ready ad is kept. An object whose c() check fails is replaced by a new request.
        if (isLoaded()) {
            Logger.info("FbInterstitialLoader", "FB: is already loaded --->return");
            return;
        }

        if (placementId == null)
            return;

        interstitialAd = new com.facebook.ads.g(context, placementId);
        interstitialAd.a(new com.facebook.ads.h() {

            @Override
            public void d(a_2 ad) {
                Logger.info("FbInterstitialLoader", "FB: onInterstitialDisplayed:" + ad.a());
            }

            // Clears this ad, not a newer request, before notifying, so the callback can call loadAd
            // right away.
            @Override
            public void e(a_2 ad) {
                Logger.info("FbInterstitialLoader", "FB: onInterstitialDismissed:" + ad.a());
                if (interstitialAd == ad) interstitialAd = null;
                if (callback != null) {
                    callback.onClosed();
                }
            }

            // Only logged. The callback is not told of the failure.
            @Override
            public void a(a_2 ad, com.facebook.ads.c adError) {
                Logger.info("FbInterstitialLoader", "FB: failed to load:" + adError.b());
            }

            @Override
            public void a(a_2 ad) {
                Logger.info("FbInterstitialLoader", "FB: onAdLoaded " +ad.a());
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            // Reporting errors are caught so the StatisticManager call below still runs.
            @Override
            public void b(a_2 ad) {
                Logger.info("FbInterstitialLoader", "FB: onAdClicked " +ad.a());
                try {
                    AppsFlyerStatsManager.trackFbInterstitialAdClick(ad.a());
                } catch (Exception e) {
                    Logger.info("FbInterstitialLoader", "FB: onAdClicked " +ad.a() + "  Exception:"+e.toString());
                }
                if (context != null)
                    StatisticManager.trackClickIntFb(context, ad.a());
            }

            @Override
            public void c(a_2 ad) {
                Logger.info("FbInterstitialLoader", "FB: onLoggingImpression " +ad.a());
            }
        });
        interstitialAd.b();
    }

    /**
     * Returns false when nothing is ready. The reference is dropped right after d(), so isLoaded
     * is false while the ad is showing.
     */
    public boolean show() {
        if (interstitialAd != null && interstitialAd.c()) {
            interstitialAd.d();
            interstitialAd = null;
            return true;
        }
        return false;
    }

    /**
     * Only one callback is held, kept across loads.
     */
    public void setCallback(FbInterstitialCallback callback) {
        this.callback = callback;
    }

    public interface FbInterstitialCallback {
        void onLoaded();
        void onClosed();
    }
}

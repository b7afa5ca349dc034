/*
 * Keeps one AdMob interstitial ready to show. loadAd starts a request unless a loaded ad is held,
 * and show displays the ad and forgets it at once. The callback set through setCallback hears of
 * each load and each close. Clicks, reported when the ad sends the user out of the app, go to
 * AppsFlyerStatsManager and StatisticManager.
 */
package com.pribeno.utils.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pribeno.utils.log.Logger;
import com.pribeno.utils.d.AppsFlyerStatsManager;
import com.pribeno.utils.d.StatisticManager;

public class AdmobInterstitialLoader {

    private Context context;
    private String adUnitId;
    private InterstitialAd interstitialAd;
    private InterstitialCallback callback;

    public AdmobInterstitialLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;

        interstitialAd = null;
    }

    /**
     * An ad object that is still loading counts as not loaded.
     */
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void loadAd() {
        // An ad that is still loading is not kept; a new object and request replace it. The old
        // listener can still call callback.onLoaded.
        if (isLoaded()) {
            return;
        }

        if (adUnitId == null) return;

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            // Remembers which ad this listener belongs to, for the check in onAdClosed.
            private final InterstitialAd ad = interstitialAd;

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Failures are only logged. The callback has no failure method and is not told.
                Logger.info("AdmobInterstitialLoader", "mob: failed to load:" + adUnitId + "  i:" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.info("AdmobInterstitialLoader", "mob: loaded");
                // The callback is not cleared here, so one setCallback serves every later load and
                // close.
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdOpened() {
                Logger.info("AdmobInterstitialLoader", "mob: show");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Logger.info("AdmobInterstitialLoader", "mob: click");
                try {
                    AppsFlyerStatsManager.trackAdmobInterstitialAdClick(adUnitId);
                } catch (Exception e) {
                    Logger.info("AdmobInterstitialLoader", "mob: click Exception:" + e.toString());
                }

                if (context != null)
                    StatisticManager.trackClickIntAdmob(context, adUnitId);
            }

            @Override
            public void onAdClosed() {
                // Clears only this ad: a request started after its show stays.
                if (interstitialAd == ad) interstitialAd = null;
                if (callback != null) {
                    callback.onClosed();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("8dd25bc9fcd31b1844ccd60617745b0b").build());
    }

    public boolean show() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The reference is dropped once the ad is shown. isLoaded is then false while the ad
            // is on screen, and loadAd can start the next request at once.
            interstitialAd = null;
            return true;
        }
        return false;
    }

    public void setCallback(InterstitialCallback callback) {
        this.callback = callback;
    }

    public interface InterstitialCallback {
        void onLoaded();
        void onClosed();
    }
}

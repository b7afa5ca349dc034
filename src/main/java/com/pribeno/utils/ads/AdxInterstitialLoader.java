/*
 * Keeps one Google InterstitialAd loaded for the given unit id and shows it on demand. loadAd
 * requests only when no loaded ad is held, and show displays the ad and forgets it immediately.
 * The AdxInterstitialCallback from setCallback is told of each load and each close. Clicks, seen
 * as the user leaving the app, are sent to AppsFlyerStatsManager and StatisticManager.
 */
package com.pribeno.utils.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pribeno.utils.log.Logger;
import com.pribeno.utils.d.AppsFlyerStatsManager;
import com.pribeno.utils.d.StatisticManager;

public class AdxInterstitialLoader {

    private Context context;
    private String adUnitId;
    private InterstitialAd interstitialAd;
    private AdxInterstitialCallback callback;


    public AdxInterstitialLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;

        interstitialAd = null;

        com.facebook.ads.AdSettings.addTestDevice("56a51d1d8ad18d3c3e947b8148aef9e7");
    }

    /**
     * True only for a finished load; a pending request reads as false.
     */
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void loadAd() {
        if (isLoaded()) {
            return;
        }

        // Without a unit id nothing is created, and any earlier unloaded object stays in place.
        if (adUnitId == null)
            return;

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            // Captures the object this listener was attached to, before any later loadAd reassigns
            // the field.
            private final InterstitialAd ad = interstitialAd;

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load is only logged. The callback is not notified, so a caller waiting
                // on onLoaded gets nothing.
                Logger.info("AdxInterstitialLoader", "mob: failed to load:" + adUnitId + "  i:" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.info("AdxInterstitialLoader", "mob: loaded");
                // Fires on every successful load while a callback is set, and the callback is
                // never cleared here.
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdOpened() {
                Logger.info("AdxInterstitialLoader", "mob: show");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Logger.info("AdxInterstitialLoader", "mob: click");
                try {
                    AppsFlyerStatsManager.trackAdxInterstitialAdClick(adUnitId);
                } catch (Exception e) {
                    Logger.info("AdxInterstitialLoader", "mob: click Exception:" + e.toString());
                }

                if (context != null)
                    StatisticManager.trackClickIntAdx(context, adUnitId);
            }

            @Override
            public void onAdClosed() {
                // Drops only this ad, so a request started after its show is kept.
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
            // Dropping the reference right after show lets loadAd start a fresh request while this
            // ad is on screen. When the ad closes, the listener compares the field with its
            // captured ad before clearing.
            interstitialAd = null;
            return true;
        }
        return false;
    }

    public void setCallback(AdxInterstitialCallback callback) {
        this.callback = callback;
    }

    public interface AdxInterstitialCallback {
        void onLoaded();
        void onClosed();
    }
}

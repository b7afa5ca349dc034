/*
 * Loads an AdMob banner AdView of a given size and hands the loaded view to a caller. loadBanner
 * always builds a fresh view and clears the loaded flag. getBannerView returns the view once it
 * has loaded, taking it out of any earlier parent; otherwise it stores the callback, and the load
 * listener delivers the view to it. Each listener answers only for the view it was created with.
 */
package com.pribeno.utils.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pribeno.utils.log.Logger;
import com.pribeno.utils.d.AppsFlyerStatsManager;

public class AdmobBannerAdLoader {
    private Context context;
    private String adUnitId;
    private AdView adView;
    private BannerAdCallback callback;
    /**
     * True only after the current view reported onAdLoaded, and reset by each loadBanner.
     */
    private boolean loaded = false;

    public AdmobBannerAdLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
    }

    public interface BannerAdCallback {
        void onLoaded(AdView adView);

        void onFailed();
    }

    public void loadBanner(AdSize adSize) {
        // The flag is reset before the null check, so with no unit id the loader reports not
        // loaded even if an older view had loaded.
        loaded = false;
        Log.d("AdmobBannerAdLoader", "loadAd");

        if (adUnitId == null) return;

        adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            // An answer for a view that a later loadBanner replaced is ignored.
            private final AdView view = adView;

            @Override
            public void onAdLoaded() {
                if (view != adView) return;
                loaded = true;

                if (callback != null) {
                    // The callback is used once and then cleared, so a later load needs a new
                    // getBannerView call.
                    callback.onLoaded(adView);
                    callback = null;
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (view == adView && callback != null) {
                    callback.onFailed();
                    callback = null;
                }
            }

            @Override
            public void onAdOpened() {
                try {
                    // Opening the ad is tracked as a click, and tracker errors are logged, not
                    // rethrown.
                    AppsFlyerStatsManager.trackAdmobAdClick(adView.getAdUnitId());
                } catch (Exception e) {
                    Logger.info("AdmobBannerAdLoader", "onAdOpened Exception:" + e.toString());
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        adView.loadAd(new AdRequest.Builder()
                .addTestDevice("9EC88210AD8BE45C0C41022BD946E433")
                .addTestDevice("5A838DCD24374C8B3B5DC2A63FE8539A")
                .addTestDevice("F23B9962646F32632CFD04BC8E0E1A5E")
                .addTestDevice("1E2A80A011C6870288EDE559481EC940")
                .build());
    }

    public AdView getBannerView(BannerAdCallback callback) {
        // The callback is stored even when a view is returned here, so it can also fire when the
        // next loadBanner's view loads.
        this.callback = callback;

        if (adView != null && loaded) {
            // A loaded view may still sit in an earlier container. It is removed first because a
            // View can have only one parent.
            if (adView != null && adView.getParent() != null) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeView(adView);
                }
            }

            return adView;
        }

        return null;
    }
}

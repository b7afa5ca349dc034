/*
 * Builds a native express ad view of a requested dp size for one ad unit, starts its load, and
 * hands the view to callers in one of two ways. A caller calls loadAd and then detachAdView. If
 * the ad has already loaded, the caller gets the view back at once; otherwise it gets null, and
 * its listener is told on load or on failure. The fields adView, adLoaded and listener are shared
 * between these calls and the ad callbacks, and each new loadAd replaces the view those callbacks
 * answer for.
 */
package com.pribeno.utils.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.pribeno.utils.d.AppsFlyerStatsManager;

public class NativeExpressAdLoader {

    private Context context;
    private String adUnitId;
    private NativeExpressAdView adView;
    private VideoController videoController;
    private LoadListener listener;
    private boolean adLoaded = false;

    public interface LoadListener {
        void onLoaded(NativeExpressAdView adView);

        void onLoadFailed();
    }

    public NativeExpressAdLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
    }

    public void loadAd(int widthDp, int heightDp) {
        // Cleared first so detachAdView returns null, not the previous view, until the new request
        // has loaded.
        adLoaded = false;
        Log.d("NativeExpressAdLoader", "loadAd");
        // With a null unit id nothing is requested, so no listener callback follows from this
        // call.
        if (adUnitId != null) {
            adView = new NativeExpressAdView(context);
            AdSize adSize = new AdSize(widthDp, heightDp);
            adView.setAdSize(adSize);
            adView.setAdUnitId(adUnitId);
            adView.setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build());
            // Kept in a field because onAdLoaded reads it to log whether the loaded ad holds
            // video.
            videoController = adView.getVideoController();
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();

                }
            });

            adView.setAdListener(new AdListener() {
                // An answer for a view that a later loadAd replaced is ignored.
                private final NativeExpressAdView view = adView;

                @Override
                public void onAdLoaded() {
                    if (view != adView) return;
                    if (videoController.hasVideoContent()) {
                        Log.d("NativeExpressAdLoader", "hasVideoContent true");
                    } else {
                        Log.d("NativeExpressAdLoader", "hasVideoContent false");
                    }
                    // Set before the listener runs, so a detachAdView made from inside onLoaded
                    // already gets the view back.
                    adLoaded = true;
                    if (listener != null) {
                        listener.onLoaded(adView);
                        // The listener is used once, so a later load needs a fresh detachAdView
                        // call for anyone to be told.
                        listener = null;
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (view == adView && listener != null) {
                        // Cleared before the call, so a retry that the listener starts on this
                        // loader keeps the listener it sets.
                        LoadListener failed = listener;
                        listener = null;
                        failed.onLoadFailed();
                    }
                }

                @Override
                public void onAdOpened() {
                    try {
                        // Reports the open as a click under this unit id; any exception from the
                        // report is printed and swallowed so the ad callback does not throw.
                        AppsFlyerStatsManager.trackAdmobAdClick(adView.getAdUnitId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            adView.loadAd(new AdRequest.Builder()
                    .addTestDevice("9EC88210AD8BE45C0C41022BD946E433")
                    .addTestDevice("5A838DCD24374C8B3B5DC2A63FE8539A")
                    .addTestDevice("F23B9962646F32632CFD04BC8E0E1A5E")
                    .addTestDevice("1E2A80A011C6870288EDE559481EC940")
                    .build());
        }
    }

    // Stores the listener and returns the loaded ad view removed from its parent, or null if not loaded yet.
    public NativeExpressAdView detachAdView(LoadListener listener) {
        // Stored whichever branch follows; when null is returned, this is the listener that
        // onAdLoaded or onAdFailedToLoad will call.
        this.listener = listener;
        if (adView != null && adLoaded) {
            if (adView != null && adView.getParent() != null) {
                // Removed from its current parent so the caller can add it to another container,
                // since Android rejects a view that already has a parent.
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null)
                    parent.removeView(adView);
            }
            return adView;
        }
        return null;
    }
}

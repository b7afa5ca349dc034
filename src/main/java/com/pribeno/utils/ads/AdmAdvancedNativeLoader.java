/*
 * Loads one AdMob native ad, in either the app-install or the content format, and hands it out
 * once. A consumer calls loadAd and then getNativeAd. If an ad is already held, getNativeAd
 * returns it and empties the loader; otherwise it stores the callback, and the next load listener
 * gives the ad to that callback instead of keeping it. Clicks and impressions are reported to
 * StatisticManager and AppsFlyerStatsManager, and a failed load only notifies the waiting
 * callback.
 */
package com.pribeno.utils.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.pribeno.utils.log.Logger;
import com.pribeno.utils.d.AppsFlyerStatsManager;
import com.pribeno.utils.d.StatisticManager;

public class AdmAdvancedNativeLoader {
    private Context context;
    private String adUnitId;
    /**
     * Holds at most one ready ad. Null means nothing is held: no load was made, a load is still
     * running, or the ad was handed out.
     */
    private com.google.android.gms.ads.formats.NativeAd nativeAd;
    private NativeAdCallback callback;

    public AdmAdvancedNativeLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;

        com.facebook.ads.AdSettings.addTestDevice("FC6DCA86133AEC31E630C729F1230F53");
    }

    public boolean hasAd() {
        return nativeAd != null;
    }

    public void loadAd() {
        // A held ad blocks a new request. A request still in flight does not, since nativeAd stays
        // null until it answers, so a second call starts another request.
        if (hasAd()) return;
        if (adUnitId == null) return;

        if (nativeAd != null) {
            Logger.info("AdmAdvancedNativeLoader", "-----RESET");
            nativeAd = null;
        }

        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forAppInstallAd(new com.google.android.gms.ads.formats.NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(com.google.android.gms.ads.formats.NativeAppInstallAd appInstallAd) {
                        Logger.info("AdmAdvancedNativeLoader", "onAppInstallAdLoaded adunit:" + adUnitId);
                        // With a waiting callback the ad is passed on and the loader empties
                        // itself, so getNativeAd never returns that ad again. Without a callback
                        // the ad is kept for the next getNativeAd.
                        nativeAd = appInstallAd;
                        if (callback != null) {
                            callback.onLoaded(nativeAd);

                            nativeAd = null;
                            callback = null;
                        }
                    }
                })
                .forContentAd(new com.google.android.gms.ads.formats.NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(com.google.android.gms.ads.formats.NativeContentAd contentAd) {
                        Logger.info("AdmAdvancedNativeLoader", "onContentAdLoaded adunit:" + adUnitId);
                        nativeAd = contentAd;
                        if (callback != null) {
                            callback.onLoaded(nativeAd);

                            nativeAd = null;
                            callback = null;
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        Logger.debug("AdmAdvancedNativeLoader", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClicked() {
                        Logger.debug("AdmAdvancedNativeLoader", "onAdClick");
                        super.onAdClicked();
                        // Errors from either tracker are caught and logged, so they do not escape
                        // the listener.
                        try {
                            StatisticManager.trackClickAdmAdvNative(context, adUnitId);
                            AppsFlyerStatsManager.trackAdmAdvNativeClick(adUnitId);
                        } catch (Exception e) {
                            Logger.debug("AdmAdvancedNativeLoader", "onAdClick report exceptions:" + e.toString());
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        Logger.debug("AdmAdvancedNativeLoader", "onAdOpened");
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        Logger.info("AdmAdvancedNativeLoader", "adImpression!");
                        StatisticManager.trackAdmobAdvNativeImpression(context, adUnitId );
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Logger.info("AdmAdvancedNativeLoader", "Failed to load native ad:" + errorCode);
                        // The callback is told of the failure but stays set. loadAd clears it
                        // before its next request.
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                })
                .withNativeAdOptions(new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                        .setVideoOptions(new com.google.android.gms.ads.VideoOptions.Builder()
                                .build())
                        .build())
                .build();

        // A callback left waiting from an earlier getNativeAd is dropped before the request. Only
        // a getNativeAd made after this call is answered by this load.
        if (callback != null)
            callback = null;

        adLoader.loadAd(new AdRequest.Builder().addTestDevice("FC6DCA86133AEC31E630C729F1230F53").build());
    }

    public com.google.android.gms.ads.formats.NativeAd getNativeAd(NativeAdCallback callback) {
        Logger.info("AdmAdvancedNativeLoader", "getNativeAd nativeAd:" + nativeAd);
        // A ready ad is taken out and returned directly, and the callback argument is then ignored
        // and not stored.
        if (nativeAd != null) {
            com.google.android.gms.ads.formats.NativeAd ad = nativeAd;
            nativeAd = null;

            return ad;
        }

        // When nothing is ready, this callback replaces any earlier one and null is returned, so
        // the caller must expect the ad through onLoaded.
        this.callback = callback;

        return null;
    }

    public interface NativeAdCallback {
        void onLoaded(com.google.android.gms.ads.formats.NativeAd nativeAd);

        void onFailed();
    }
}

/*
 * Reports in-app events to AppsFlyer through an application context held in a static field. init
 * stores that context, and each reporting method reads it; until init has run, every reporting
 * method skips its event without error. Each reporter writes a log line, fills a fresh HashMap
 * with its event values, and passes the event name and map to trackEvent on the AppsFlyerLib
 * singleton. Any exception thrown while building or sending an event is caught and dropped, so a
 * reporting failure never reaches the caller. Ad click events carry a fixed af_revenue float and
 * the placement or unit id given by the caller.
 */
package com.pribeno.utils.d;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.pribeno.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerStatsManager {
    /**
     * Holds the application context, which lives as long as the process, so keeping it statically
     * holds no activity alive. It stays null until init runs, and every reporter checks it first.
     */
    private static Context appContext;

    /**
     * Call this before any reporting method. A later call just replaces the stored context.
     */
    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static void startRecording() {
        try {
            if (appContext != null) {

                // Logs at error level through android.util.Log, while the ad reporters below log
                // through Logger.
                Log.e("AppsFlyerStatsManager", "reportStartRecording");
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // startRecording and stopRecording send the same event name, "recording"; only
                // this status value, "start" or "stop", tells them apart.
                eventValue.put("status", "start");
                AppsFlyerLib.getInstance().trackEvent(appContext, "recording", eventValue);

            }
        } catch (Exception e) {

        }
    }

    public static void stopRecording() {
        try {
            if (appContext != null) {

                Log.e("AppsFlyerStatsManager", "reportStopRecording");
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("status", "stop");
                AppsFlyerLib.getInstance().trackEvent(appContext, "recording", eventValue);

            }
        } catch (Exception e) {

        }
    }

    public static void trackFbAdClick(String pid) {
        try {
            if (appContext != null) {
                Logger.log("AppsFlyerStatsManager", "reportFbAdClick :" + pid);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // Both Facebook click reporters send a fixed revenue of 0.022, boxed as a Float in
                // the map, with the caller's id under fb_pid.
                eventValue.put("af_revenue", 0.022f);
                eventValue.put("fb_pid", pid);
                AppsFlyerLib.getInstance().trackEvent(appContext, "fb_ad_click", eventValue);
            }
        } catch (Exception e) {

        }
    }

    public static void trackFbInterstitialAdClick(String pid) {
        try {
            if (appContext != null) {
                Logger.log("AppsFlyerStatsManager", "reportFbInterstitialAdClick :" + pid);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_revenue", 0.022f);
                eventValue.put("fb_pid", pid);
                AppsFlyerLib.getInstance().trackEvent(appContext, "fb_interstitial_ad_click", eventValue);
            }
        } catch (Exception e) {

        }
    }

    public static void trackAdmobAdClick(String unit_id) {
        try {
            if (appContext != null) {
                Logger.log("AppsFlyerStatsManager", "reportAdmobAdClick :" + unit_id);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // AdMob clicks here and advanced native clicks report 0.15, while the AdX and
                // AdMob interstitial clicks report 0.22.
                eventValue.put("af_revenue", 0.15f);
                // This reporter alone keys its id as ad_unit_id; the AdMob interstitial and
                // advanced native reporters use admob_pid.
                eventValue.put("ad_unit_id", unit_id);
                AppsFlyerLib.getInstance().trackEvent(appContext, "admob_ad_click", eventValue);

            }
        } catch (Exception e) {

        }
    }

    public static void trackAdxInterstitialAdClick(String pid) {
        try {
            if (appContext != null) {
                Logger.log("AppsFlyerStatsManager", "reportAdxInterstitialAdClick :" + pid);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_revenue", 0.22f);
                eventValue.put("adx_pid", pid);
                AppsFlyerLib.getInstance().trackEvent(appContext, "adx_interstitial_ad_click", eventValue);
            }
        } catch (Exception e) {

        }
    }

    public static void trackAdmobInterstitialAdClick(String pid) {
        try {
            if (appContext != null) {
                Logger.log("AppsFlyerStatsManager", "reportAdmobInterstitialAdClick :" + pid);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_revenue", 0.22f);
                eventValue.put("admob_pid", pid);
                AppsFlyerLib.getInstance().trackEvent(appContext, "admob_interstitial_ad_click", eventValue);
            }
        } catch (Exception e) {

        }
    }

    public static void trackAdmAdvNativeClick(String pid) {
        try {
            if (appContext != null) {
                Logger.log("AppsFlyerStatsManager", "reportAdmAdvNativeClick :" + pid);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_revenue", 0.15f);
                eventValue.put("admob_pid", pid);
                AppsFlyerLib.getInstance().trackEvent(appContext, "admob_advanced_native_ad_click", eventValue);
            }
        } catch (Exception e) {

        }
    }

    public static void trackGtImpression() {
        try {
            if (appContext != null) {
                Logger.log("AppsFlyerStatsManager", "reportGtImpression ");
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // The map is left empty, so AppsFlyer receives only the event name.
                // trackDirectNative does the same with "direct_native_click".
                AppsFlyerLib.getInstance().trackEvent(appContext, "gt_impression", eventValue);
            }
        } catch (Exception e) {

        }
    }

    public static void trackDirectNative() {
        try {
            if (appContext != null) {
                Logger.log("AppsFlyerStatsManager", "reportDirectNative ");
                Map<String, Object> eventValue = new HashMap<String, Object>();
                AppsFlyerLib.getInstance().trackEvent(appContext, "direct_native_click", eventValue);
            }
        } catch (Exception e) {

        }
    }
}

/*
 * Sends Google Analytics events through one static Tracker shared by every sender. init must run
 * first: it creates the tracker for the given property key, enables exception reporting,
 * advertising id collection and automatic activity tracking, and sets custom dimension 1. Most
 * methods build an event map with HitBuilders.EventBuilder from a category, an action and often a
 * label, then pass it to tracker.send. These senders never check the tracker for null, so calling
 * one before init throws a NullPointerException. Only setDimension2 guards against that. A few
 * methods, including onResume, onPause and the reporters at the end, only write a log line and
 * send nothing.
 */
package com.pribeno.utils.d;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pribeno.utils.log.Logger;

import java.util.Map;

public class StatisticManager {
    /**
     * Used only inside init, to create the tracker.
     */
    private static GoogleAnalytics analytics;
    /**
     * Shared by every sender. It is null until init runs, and nothing here resets it.
     */
    private static Tracker tracker;


    /**
     * Calling init again replaces the tracker, so later events go to the new key's property.
     * Values set on the old tracker, such as dimension 2, do not carry over to the new one.
     */
    public static void init(Context context, String key, String util) {
        analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(key);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // "&cd1" is the Measurement Protocol parameter for custom dimension 1. A value set on the
        // tracker is attached to every hit the tracker sends afterward.
        tracker.set("&cd1", util);
    }

    /**
     * Only util is used, stored as custom dimension 2; context, app_id and model are ignored.
     * Before init there is no tracker, so the call does nothing and must follow init to take
     * effect.
     */
    public static void setDimension2(Context context, String util, String app_id, String model) {
        if (tracker != null) {
            tracker.set("&cd2", util);
        }
    }

    /**
     * onResume and onPause only write a debug log line and send no hit.
     */
    public static void onResume(Context context) {
        Log.d("StatisticManager", "reportOnResume");
    }

    public static void onPause(Context context) {
        Log.d("StatisticManager", "reportOnPause");
    }

    public static void trackDoneIntro(Context context) {
        Logger.log("StatisticManager", "reportDoneIntro");
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("Action")
                .setAction("Done Intro").build();
        tracker.send(event);
    }

    /**
     * The two "Play" events differ only by action, "click" or "end_recording". The recording pair
     * below likewise shares the "Recording" category and uses "start" or "stop".
     */
    public static void trackClickToPlay(Context context) {
        Logger.log("StatisticManager", "reportClickToPlay");
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("Play")
                .setAction("click")
                .build();
        tracker.send(event);
    }

    public static void trackEndRecordingToPlay(Context context) {
        Logger.log("StatisticManager", "reportEndRecordingToPlay");
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("Play")
                .setAction("end_recording")
                .build();
        tracker.send(event);
    }

    public static void trackRecordingStart(Context context) {
        Logger.log("StatisticManager", "reportRecordingStart");
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("Recording")
                .setAction("start")
                .build();
        tracker.send(event);
    }

    public static void trackRecordingStop(Context context) {
        Logger.log("StatisticManager", "reportRecordingStop");
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("Recording")
                .setAction("stop")
                .build();
        tracker.send(event);
    }

    /**
     * The activity parameter is unused. The caller's status becomes the label under action
     * auto_boost.
     */
    public static void trackAutoBoost(Activity activity, String status) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("auto_boost")
                .setLabel(status)
                .build();
        tracker.send(event);
    }

    /**
     * location becomes the action and provider the label, the reverse of their parameter order.
     */
    public static void trackAutoBoostShowAds(Activity context, String provider, String location) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("auto_boost_show_ads")
                .setAction(location)
                .setLabel(provider)
                .build();
        tracker.send(event);
    }

    /**
     * Nulls are replaced before building. For example, trackAfConversion(null, null) sends action
     * "unknown" with the literal label "null", and ("install", "organic") passes through
     * unchanged.
     */
    public static void trackAfConversion(String action, String label) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("af_conversion")
                .setAction(action == null ? "unknown" : action)
                .setLabel(label == null ? "null" : label)
                .build();
        tracker.send(event);
    }

    /**
     * Unlike trackAfConversion, the error text is used as the action with no substitute for null.
     */
    public static void trackAfConversionError(String error) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("af_conversion_error")
                .setAction(error)
                .build();
        tracker.send(event);
    }

    public static void trackFbNoFill(String pid) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("fb_action")
                .setAction("no_fill")
                .setLabel(pid)
                .build();
        tracker.send(event);
    }

    /**
     * String.valueOf turns the flag into the label "true" or "false". The category fb_action is
     * shared with trackFbNoFill.
     */
    public static void trackFastBoostNative(boolean display) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("fb_action")
                .setAction("fastBoostNative")
                .setLabel(String.valueOf(display))
                .build();
        tracker.send(event);
    }


    /**
     * Uses its own "auto_boost" category, separate from the "user_action" category that
     * trackAutoBoost sends under action auto_boost.
     */
    public static void trackAutoBoostEvent(String label) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("auto_boost")
                .setAction("event")
                .setLabel(label)
                .build();
        tracker.send(event);
    }


    /**
     * The count becomes a decimal label; for example, appNum 12 sends label "12". The context is
     * unused.
     */
    public static void trackAutoBoostGetList(Context context, int appNum) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("autoBoostGetList")
                .setLabel(String.valueOf(appNum))
                .build();
        tracker.send(event);
    }

    public static void trackAutoBoostShow(Context context) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("autoBoostShow")
                .build();
        tracker.send(event);
    }

    /**
     * pkg is not used, and the label is always "entry", so clicks on different packages cannot be
     * told apart.
     */
    public static void trackAutoBoostClick(Context context, String pkg) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("autoBoostClick")
                .setLabel("entry")
                .build();
        tracker.send(event);
    }

    public static void trackAutoBoostClose(Context context) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("autoBoostClose")
                .build();
        tracker.send(event);
    }

    /**
     * The caller's action and pk become the action and the label, with no null handling.
     */
    public static void trackNotification(String action, String pk) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("notification")
                .setAction(action)
                .setLabel(pk)
                .build();
        tracker.send(event);
    }

    /**
     * The country and media source text goes into the label unchanged.
     */
    public static void trackCountryInfo(Context context, String info) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("country_info")
                .setLabel(info)
                .build();
        tracker.send(event);
    }

    /**
     * action and value go out as given, with no null substitution.
     */
    public static void trackConfig(String action, String value) {
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("config")
                .setAction(action)
                .setLabel(value)
                .build();
        tracker.send(event);
    }

    /**
     * The load and show pairs for AdX, AdMob and Facebook all log, then send a "user_action" event
     * with a fixed action and loc as the label. The action text alone names the ad network.
     */
    public static void trackLoadBackAdx(Context context, String loc) {
        Logger.log("StatisticManager", "reportLoadBackAdx " + loc);
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("load_back_adx")
                .setLabel(loc)
                .build();
        tracker.send(event);
    }

    public static void trackShowBackAdx(Context context, String loc) {
        Logger.log("StatisticManager", "reportShowBackAdx " + loc);
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("show_back_adx")
                .setLabel(loc)
                .build();
        tracker.send(event);
    }

    public static void trackLoadBackAdmob(Context context, String loc) {
        Logger.log("StatisticManager", "reportLoadBackAdmob " + loc);
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("load_back_admob")
                .setLabel(loc)
                .build();
        tracker.send(event);
    }

    public static void trackShowBackAdmob(Context context, String loc) {
        Logger.log("StatisticManager", "reportShowBackAdmob " + loc);
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("show_back_admob")
                .setLabel(loc)
                .build();
        tracker.send(event);
    }

    public static void trackLoadBackFb(Context context, String loc) {
        Logger.log("StatisticManager", "reportLoadBackFb " + loc);
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("load_back_fb")
                .setLabel(loc)
                .build();
        tracker.send(event);
    }

    public static void trackShowBackFb(Context context, String loc) {
        Logger.log("StatisticManager", "reportShowBackFb " + loc);
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("show_back_fb")
                .setLabel(loc)
                .build();
        tracker.send(event);
    }

    /**
     * The three interstitial click senders follow the same pattern; only the action suffix, fb,
     * adx or admob, differs.
     */
    public static void trackClickIntFb(Context context, String loc) {
        Logger.log("StatisticManager", "reportClickIntFb " + loc);
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("click_interstitial_fb")
                .setLabel(loc)
                .build();
        tracker.send(event);
    }

    public static void trackClickIntAdx(Context context, String loc) {
        Logger.log("StatisticManager", "reportClickIntAdx " + loc);
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("click_interstitial_adx")
                .setLabel(loc)
                .build();
        tracker.send(event);
    }

    public static void trackClickIntAdmob(Context context, String loc) {
        Logger.log("StatisticManager", "reportClickIntAdmob " + loc);
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory("user_action")
                .setAction("click_interstitial_admob")
                .setLabel(loc)
                .build();
        tracker.send(event);
    }

    // Does nothing.
    public static void trackPlaceholder(Context context, String loc) {
    }

    public static void trackClickAdmAdvNative(Context context, String loc) {
        // Only logs, sending no hit. The text and loc are joined with no separator, so loc "home"
        // logs "report click AdmAdvNativehome".
        Logger.log("StatisticManager", "report click AdmAdvNative" + loc);
    }

    /**
     * loc is ignored, and only a log line is written.
     */
    public static void trackAdmobAdvNativeImpression(Context context, String loc) {
        Logger.log("StatisticManager", "reportAdmobAdvNativeImpression");
    }

    /**
     * This and trackOuterGtShow write a log line only and send no hit.
     */
    public static void trackOuterGtLoadRequest(Context context) {
        Logger.log("StatisticManager", "reportOuterGtLoadReuest");
    }

    public static void trackOuterGtShow(Context context) {
        Logger.log("StatisticManager", "reportOuterGtShow");
    }

}

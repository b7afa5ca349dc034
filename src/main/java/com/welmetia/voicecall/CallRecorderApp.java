/*
 * Runs once per process start, before any activity. It enables multidex, registers an activity
 * lifecycle tracker, writes default settings the first time, and hides the recording folder from
 * the media scanner on first run. It then starts the analytics, ad, boost and background-service
 * components in a fixed order. It also holds a static visibility flag that activities read and
 * write to decide when to ask for the passcode.
 */
package com.welmetia.voicecall;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import call.recorder.acr.R;

import com.android.inner.base.BaseInitializer;
import com.android.inner.core.CoreInitializer;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.welmetia.voicecall.controller.RecordingUtils;
import com.welmetia.voicecall.utils.AppIdentity;
import com.welmetia.voicecall.utils.AppStorage;
import com.pribeno.utils.SdkConfig;
import com.pribeno.utils.remoteconf.TagManagerInitializer;
import com.pribeno.utils.d.AppsFlyerStatsManager;
import com.pribeno.utils.d.StatisticManager;
import com.vg.fastboost.model.BoostResultNotifier;
import com.vg.fastboost.model.ServiceMonitor;
import com.vg.fastboost.service.StayService;

import java.io.File;
import java.io.IOException;

public class CallRecorderApp extends Application {
    private Context appContext;
    /**
     * Shared by activities: ContactHistoryActivity shows its passcode on resume only while this is
     * true, clears it when the user leaves by back or the toolbar, and sets it true again in
     * onStop.
     */
    public static boolean isAppVisible = true;
    private static String nativeAdConfig =
            "{" +
                    "   \"native\":[" +
                    "      {" +
                    "         \"pid\":\"YOUR_AD_PID\"" +
                    "      }" +
                    "   ]" +
                    "}";
    private static String duCallerAdConfig =
            "{" +
                    "  \"ducaller\": [" +
                    "    {" +
                    "      \"pid\": \"YOUR_AD_PID\"," +
                    "      \"fbids\": [" +
                    "        \"YOUR_FACEBOOK_PLACEMENT_ID\"" +
                    "      ]" +
                    "    }" +
                    "  ]" +
                    "}";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can load before any other app code touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        // The settings file is missing until something has been saved. So defaults from
        // R.xml.settings are written only then, and later launches keep the user's values.
        File prefsFile = new File("/data/data/" + getPackageName() + "/shared_prefs/Setting_prefs");
        if (prefsFile != null && !prefsFile.exists()) {
            PreferenceManager.setDefaultValues(CallRecorderApp.this, "Setting_prefs", Context.MODE_PRIVATE, R.xml.settings, false);
        }

        // On first launch, hide the recordings from the media scanner
        boolean isFirstTime = AppStorage.getBoolean(appContext, "fistTime_hide_media");
        // The flag is cleared before the .nomedia file is created. If creation throws, the failure
        // is only logged and is not retried on later launches.
        if (isFirstTime) {
            AppStorage.setBoolean(appContext, "fistTime_hide_media", false);
            try {
                RecordingUtils.createNoMediaInRecordingFolder(appContext);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("S_CallRecorder", "MainActivity: Cannot create .nomedia file");
            }
        }

        // Using tracking with GoogleTagManager
        TagManagerInitializer.init(this, "GTM-XXXXXXX", R.raw.gtm);

        StatisticManager.init(this, "UA-XXXXXXXXX-X", "11011_1001_00");
        AppsFlyerStatsManager.init(this);
        // The user id comes from AppIdentity and is set after both statistics managers are
        // initialised.
        SdkConfig.setUserId(AppIdentity.getAppId(this));
        SdkConfig.setMinLevel(24);

        Log.e("SD_TRACE", "application create");
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        ServiceMonitor.instance.init(this);
        BoostResultNotifier.instance.init(this);
        StayService.start(this);
        CoreInitializer.getInstance().init(this);

        BaseInitializer.getInstance().init(this);
    }
}

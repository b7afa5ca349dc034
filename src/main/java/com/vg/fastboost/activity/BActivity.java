/*
 * Base activity whose subclasses report each resume to the Facebook app events logger and to
 * StatisticManager, report each pause to both the same way, and open the private "rate_us"
 * preferences on create.
 */
package com.vg.fastboost.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;
import com.pribeno.utils.d.StatisticManager;

public class BActivity extends AppCompatActivity {

    /**
     * getClass() runs on the actual instance, so this holds the subclass name, for example
     * "BDActivity" when a BDActivity is created.
     */
    private final String className = getClass().getSimpleName();
    private SharedPreferences rateUsPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rateUsPrefs = getSharedPreferences("rate_us", Context.MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        StatisticManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        StatisticManager.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

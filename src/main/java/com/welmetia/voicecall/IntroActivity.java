/*
 * Runs a three-slide onboarding flow: a privacy policy slide, then slides showing the permission
 * and power-manager layouts. The policy slide calls updateNavigationLock to lock or unlock paging
 * based on acceptance. Finishing stores a completion flag in "Setting_prefs" and opens
 * MainActivity.
 */
package com.welmetia.voicecall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import call.recorder.acr.R;

import com.github.paolorotolo.appintro.AppIntro;
import com.pribeno.utils.d.StatisticManager;

public class IntroActivity extends AppIntro implements PrivacyPolicySlide.PrivacyPolicyListener {

    private PrivacyPolicySlide privacyPolicySlide;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The slide receives this activity as its listener, and this field must be set before
        // updateNavigationLock can read it.
        privacyPolicySlide = PrivacyPolicySlide.newInstance(this);

        addSlide(privacyPolicySlide);
        addSlide(SampleSlide.newInstance(R.layout.layout_permission));
        addSlide(SampleSlide.newInstance(R.layout.layout_power_manager));

        showSkipButton(false);
        // AppIntro ties this request for the three permissions to slide number 2.
        askForPermissions(new String[]{
                "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO",
                "android.permission.READ_CONTACTS"}, 2);
        CallRecorderApp callRecorderApp = (CallRecorderApp) getApplication();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
        // Stores true under "first"; apply writes the change in the background without blocking.
        SharedPreferences.Editor editor = getSharedPreferences("Setting_prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("first", true);
        editor.apply();
        startActivity(new Intent(this, MainActivity.class));
        StatisticManager.trackDoneIntro(this);

    }

    // Navigation stays locked until the privacy policy slide reports acceptance.
    @Override
    public void updateNavigationLock() {
        // The swipe locks and the progress button all follow acceptance, so none of them lets the
        // user page forward before the policy is accepted.
        if (privacyPolicySlide.isAccepted()) {
            setNextPageSwipeLock(false);
            setSwipeLock(false);
            setProgressButtonEnabled(true);

        } else {
            setNextPageSwipeLock(true);
            setSwipeLock(true);
            setProgressButtonEnabled(false);
        }
    }
}

package com.welmetia.voicecall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import call.recorder.acr.R;

/**
 * The intro slide with the privacy policy and its accept box. The listener is told when the view
 * is made and whenever the box changes, so it can lock or unlock the navigation.
 */
public class PrivacyPolicySlide extends Fragment {
    private PrivacyPolicyListener listener;
    private boolean accepted;

    public static PrivacyPolicySlide newInstance(PrivacyPolicyListener listener) {
        PrivacyPolicySlide slide = new PrivacyPolicySlide();
        slide.listener = listener;
        return slide;
    }

    public boolean isAccepted() {
        return accepted;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slide_privacy_policy, container, false);
        CheckBox acceptBox = view.findViewById(R.id.privacy_policy_accept);
        accepted = acceptBox.isChecked();
        acceptBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                accepted = isChecked;
                listener.updateNavigationLock();
            }
        });
        listener.updateNavigationLock();
        return view;
    }

    public interface PrivacyPolicyListener {
        void updateNavigationLock();
    }
}

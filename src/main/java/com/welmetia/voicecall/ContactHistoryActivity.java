/*
 * Shows every recording for one phone number, passed in the "phonenumber_key" extra. A background
 * task reads them from the "inbox" and "save_record" lists of RecordDatabase into a RecyclerView,
 * or shows an empty-state text when there are none. A passcode overlay driven by
 * PasscodeController appears on resume while private mode is on and the user is not logged in.
 * onStop clears the login, so coming back from the background asks again. A banner slot is filled
 * from the shared "home_native" NativeAdModel instance and released in onDestroy.
 */
package com.welmetia.voicecall;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import call.recorder.acr.R;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welmetia.voicecall.data.RecordAdapter;
import com.welmetia.voicecall.data.RecordDatabase;
import com.welmetia.voicecall.model.RecordModel;
import com.welmetia.voicecall.utils.AppStorage;
import com.welmetia.voicecall.utils.TaskRunner;
import com.pribeno.utils.LocalUtil;
import com.pribeno.utils.ads.NativeAdModel;
import com.pribeno.utils.ads.NativeHolder;

import java.util.ArrayList;

public class ContactHistoryActivity extends AppCompatActivity implements RecordAdapter.PasscodeCallbacks.Callback {
    private Context context;
    private String phoneNumber;
    private RecyclerView historyList;
    private TextView emptyContentText;
    private RecordDatabase recordDatabase;
    private RecordAdapter historyAdapter;
    private ArrayList<RecordModel> records;

    private View passcodeView;
    private PasscodeController passcodeController;

    private RelativeLayout adContainer;
    private View adView;
    private NativeHolder nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.activity_history_contact);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.contact_history_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The activity resumed next runs its onResume before this one's onStop. It
                // therefore sees false and skips its passcode check, and onStop then sets the flag
                // back to true.
                CallRecorderApp.isAppVisible = false;
            }
        });

        Bundle extras = getIntent().getExtras();
        // Without extras phoneNumber stays null, and that null is what the history query receives.
        if (extras != null) {
            phoneNumber = extras.getString("phonenumber_key");
        }

        recordDatabase = RecordDatabase.getInstance(context);

        // setupViews starts the history load and finds adContainer. setupPasscode creates
        // passcodeController, which onResume dereferences, so both must run here.
        setupViews();
        setupPasscode();

        boolean isLocal = LocalUtil.isLocalBlacklisted(this);
        NativeAdModel.getInstance("home_native").loadNative(this,
                isLocal, AdSize.SMART_BANNER);

        loadAd();
    }

    /**
     * The holder may be ready at once (the return value) or arrive later through the listener.
     * Both paths do the same thing. Only an "admob_banner" holder is cast to a View, and other
     * types leave adView unchanged. The container is emptied before adding so only one banner
     * shows, and nothing is attached once the activity is finishing.
     */
    private void loadAd() {
        nativeAd = NativeAdModel.getInstance("home_native").getNative(new NativeAdModel.NativeAdListener() {
            @Override
            public void onNativeLoaded(NativeHolder nativeHolder) {
                nativeAd = nativeHolder;

                if (nativeAd == null) {
                    return;
                }

                if (nativeAd.type.equals("admob_banner")) {
                    adView = ((View) nativeAd.ad);
                }
                if (adContainer != null && adView != null && !isFinishing()) {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            }
        });
        // No holder yet means the listener above will place the ad when it loads.
        if (nativeAd == null) {
            return;
        }

        if (nativeAd == null) {
            return;
        }

        if (nativeAd.type.equals("admob_banner")) {
            adView = ((View) nativeAd.ad);
        }
        if (adContainer != null && adView != null && !isFinishing()) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    /**
     * Only AdView banners need their pause and resume calls forwarded from the activity lifecycle;
     * other ad views are left alone.
     */
    private void resumeAdView() {
        if (adView instanceof AdView) {
            ((AdView) adView).resume();
        }
    }

    private void pauseAdView() {
        if (adView instanceof AdView) {
            ((AdView) adView).pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // For example, private mode on, not logged in and the flag true shows the passcode. If the
        // user arrived here by back from another activity, that activity set the flag false, so no
        // passcode is shown.
        if (CallRecorderApp.isAppVisible && AppStorage.getBoolean(this, "is_enable_private_mode") && !AppStorage.getBoolean(context, "is_logined")) {
            passcodeController.showPasscode();
        }

        resumeAdView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        pauseAdView();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Both the flag reset and the cleared login mean the next resume after this stop asks for
        // the passcode again while private mode is on.
        CallRecorderApp.isAppVisible = true;
        AppStorage.setBoolean(context, "is_logined", false);
    }


    private void setupViews() {
        emptyContentText = findViewById(R.id.contact_history_txt_emtry_content);

        historyList = findViewById(R.id.history_contact_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        historyList.setLayoutManager(linearLayoutManager);
        historyList.setHasFixedSize(true);

        // The task fills records and historyAdapter on a background thread, and showResults reads
        // them on the main thread only after that work ends.
        TaskRunner.execute(new HistoryLoadTask(), new String[]{phoneNumber});

        adContainer = findViewById(R.id.activity_history_contact_ads);
    }

    private void setupPasscode() {
        passcodeView = findViewById(R.id.contact_history_passcode);

        Button numpad0 = findViewById(R.id.numpad_0);
        Button numpad1 = findViewById(R.id.numpad_1);
        Button numpad2 = findViewById(R.id.numpad_2);
        Button numpad3 = findViewById(R.id.numpad_3);
        Button numpad4 = findViewById(R.id.numpad_4);
        Button numpad5 = findViewById(R.id.numpad_5);
        Button numpad6 = findViewById(R.id.numpad_6);
        Button numpad7 = findViewById(R.id.numpad_7);
        Button numpad8 = findViewById(R.id.numpad_8);
        Button numpad9 = findViewById(R.id.numpad_9);
        ImageButton buttonErase = findViewById(R.id.button_erase);

        EditText pinField1 = findViewById(R.id.pin_field_1);
        EditText pinField2 = findViewById(R.id.pin_field_2);
        EditText pinField3 = findViewById(R.id.pin_field_3);
        EditText pinField4 = findViewById(R.id.pin_field_4);

        TextView txtResetPassword = findViewById(R.id.passcode_txt_reset_password);

        passcodeController = new PasscodeController();
        passcodeController.init(this, passcodeView, numpad0, numpad1, numpad2,
                numpad3, numpad4, numpad5, numpad6, numpad7, numpad8, numpad9, buttonErase, pinField1, pinField2, pinField3, pinField4, txtResetPassword);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CallRecorderApp.isAppVisible = false;
    }

    @Override
    protected void onDestroy() {
        // The shared instance is released before this activity's holder is destroyed, and both
        // happen before super.onDestroy.
        NativeAdModel.releaseInstance("home_native");
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onPasscodeChecked(int fingerprint) {
        // Always reports the passcode as not checked; the adapter's passcode callbacks do nothing
        // here.
        return false;
    }

    @Override
    public void onKeyPressed(int fingerprint) {
    }

    /**
     * Loads the history off the main thread and then switches the screen between the list and the
     * empty text.
     */
    public class HistoryLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            loadRecords(params);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showResults(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Turns the window's indeterminate progress spinner on here, and showResults turns it
            // off.
            setProgressBarIndeterminateVisibility(true);
        }

        protected void showResults(Void nothing) {
            super.onPostExecute(nothing);
            setProgressBarIndeterminateVisibility(false);
            // For example, 0 inbox and 0 saved records show the empty text and hide the list. 2
            // inbox and 1 saved record show a list of 3 through the adapter built in loadRecords.
            if (records != null && records.size() < 1 && emptyContentText != null) {
                emptyContentText.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.GONE);
            } else {
                if (historyList != null && emptyContentText != null) {
                    emptyContentText.setVisibility(View.GONE);
                    historyList.setVisibility(View.VISIBLE);
                    historyList.setAdapter(historyAdapter);
                }
            }
        }

        protected Void loadRecords(String... param) {
            // Inbox records come first and saved ones are appended after them, with no removal of
            // duplicates.
            records = recordDatabase.queryRecords("inbox", param[0]);
            records.addAll(recordDatabase.queryRecords("save_record", param[0]));

            // The adapter is only built when something was found. In the empty case it stays null,
            // but the list is hidden then.
            if (!records.isEmpty()) {
                historyAdapter = new RecordAdapter(context, records, ContactHistoryActivity.this);
                historyAdapter.setMode(RecordAdapter.MODE_CONTACT_HISTORY);
            }
            return null;
        }
    }
}

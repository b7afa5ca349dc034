/*
 * Robolectric tests of ContactHistoryActivity, which lists one number's recordings from both
 * record tables. They cover the banner ad chosen by the "home_native" config, the empty text, and
 * the toolbar's up button. A second test covers the passcode screen shown in private mode. Records
 * are cleared through MainActivityTest's helpers before each test, and start polls the looper
 * until the list or the empty text appears.
 */
package com.welmetia.voicecall;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import call.recorder.acr.R;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.pribeno.utils.remoteconf.ConfContainerHolderSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactHistoryActivityTest {
    /**
     * Kept as a field so tearDown can destroy whichever activity a test started last.
     */
    private ActivityController<ContactHistoryActivity> controller;

    @Before
    public void setUp() {
        MainActivityTest.clearRecords();
    }

    // Destroying releases the shared "home_native" ad model.
    @After
    public void tearDown() {
        controller.destroy();
        ConfContainerHolderSingleton.setContainerHolder(null);
    }

    private static void useAdConfig(String sdk) {
        // The app's own config loads answer on the looper: let them land before setting ours.
        ShadowLooper.idleMainLooper();
        // One ad pid with the given sdk and unit id "unit-1"; JSONObject.quote encodes it as a
        // string inside the outer object.
        String config = "{\"name\":\"home\",\"mode\":\"con\",\"maxcount\":10,\"percent\":0,\"pids\":[{\"sdk\":\""
                + sdk + "\",\"pid\":\"unit-1\",\"ctr\":0}]}";
        ConfContainerHolderSingleton.setContainerHolder(new ContainerHolder("{\"home_native\":" + org.json.JSONObject.quote(config) + "}"));
    }

    private ContactHistoryActivity start(String number) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactHistoryActivity.class)
                .putExtra("phonenumber_key", number);
        controller = Robolectric.buildActivity(ContactHistoryActivity.class, intent);
        controller.setup();
        RecyclerView list = controller.get().findViewById(R.id.history_contact_rv);
        View empty = controller.get().findViewById(R.id.contact_history_txt_emtry_content);
        // Loading ends either with an adapter on the list or with the empty text shown, so the
        // poll stops at whichever comes first, after at most 100 rounds of 20 ms.
        for (int i = 0; i < 100 && list.getAdapter() == null && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return controller.get();
    }

    @Test
    public void listsOneNumbersRecordingsWithBannerOrShowsEmptyText() throws Exception {
        useAdConfig("admob_banner");
        // Two recordings of 555 across both tables and one of another number, so the list should
        // hold 2.
        MainActivityTest.insert("inbox", "555", 1000);
        MainActivityTest.insert("save_record", "555", 2000);
        MainActivityTest.insert("inbox", "777", 3000);
        ContactHistoryActivity activity = start("555");
        RecyclerView list = activity.findViewById(R.id.history_contact_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.contact_history_txt_emtry_content).getVisibility());
        ViewGroup ads = activity.findViewById(R.id.activity_history_contact_ads);
        assertEquals(1, ads.getChildCount());
        assertEquals("unit-1", ((AdView) ads.getChildAt(0)).getAdUnitId());
        // the banner takes a banner's height, the list shows its items above it
        ShadowLooper.idleMainLooper();
        // A banner is 50 dp high, converted with the screen density.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), ads.getHeight());
        assertEquals(2, list.getChildCount());
        assertTrue(list.getBottom() <= ads.getTop());
        // Destroyed here because the controller is replaced next, and tearDown only destroys the
        // last one.
        controller.destroy();

        // an ad of another type than the banner is not shown
        useAdConfig("admob");
        activity = start("999");
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.activity_history_contact_ads)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_history_txt_emtry_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.history_contact_rv).getVisibility());

        // the toolbar's up button leaves the screen
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The up button is the toolbar's ImageButton child, so each such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
        assertFalse(CallRecorderApp.isAppVisible);
    }

    @Test
    public void passcodeUnlocksWithRightCodeAndAsksAgainAfterStop() throws Exception {
        CallRecorderApp.isAppVisible = true;
        // Private mode on, not logged in, and a stored passcode of 1234, so the passcode screen
        // covers the list.
        RuntimeEnvironment.getApplication().getSharedPreferences("Setting_prefs", 0).edit()
                .putBoolean("is_enable_private_mode", true).putBoolean("is_logined", false)
                .putString("passcode", "1234").commit();
        ContactHistoryActivity activity = start("555");
        View passcode = activity.findViewById(R.id.contact_history_passcode);
        assertEquals(View.VISIBLE, passcode.getVisibility());

        // 1235 is wrong: the screen stays and the first pin field is cleared.
        for (int id : new int[]{R.id.numpad_1, R.id.numpad_2, R.id.numpad_3, R.id.numpad_5}) {
            activity.findViewById(id).performClick();
        }
        assertEquals(View.VISIBLE, passcode.getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.pin_field_1)).getText().toString());

        // A wrong 9 erased before the last two digits.
        for (int id : new int[]{R.id.numpad_1, R.id.numpad_2, R.id.numpad_9, R.id.button_erase, R.id.numpad_3, R.id.numpad_4}) {
            activity.findViewById(id).performClick();
        }
        assertEquals(View.GONE, passcode.getVisibility());
        assertTrue(activity.getSharedPreferences("Setting_prefs", 0).getBoolean("is_logined", false));

        // Stopping clears is_logined, so restarting and resuming asks for the passcode again.
        controller.pause().stop();
        assertFalse(activity.getSharedPreferences("Setting_prefs", 0).getBoolean("is_logined", true));
        controller.restart().resume();
        assertEquals(View.VISIBLE, passcode.getVisibility());
    }
}

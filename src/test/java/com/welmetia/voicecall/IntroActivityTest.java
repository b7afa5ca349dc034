/*
 * Checks that IntroActivity blocks both the progress button and paging forward until the privacy
 * box is checked. It also checks that finishing the intro stores "first" in Setting_prefs and
 * moves on to MainActivity.
 */
package com.welmetia.voicecall;

import android.widget.CheckBox;

import call.recorder.acr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void privacySlideLocksNavigationUntilAcceptedAndDoneMarksIntroSeen() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Lets the first slide's posted setup land before the locks are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isProgressButtonEnabled());
        assertFalse(activity.getPager().isNextPagingEnabled());

        ((CheckBox) activity.findViewById(R.id.privacy_policy_accept)).setChecked(true);
        assertTrue(activity.isProgressButtonEnabled());
        assertTrue(activity.getPager().isNextPagingEnabled());
        assertTrue(activity.getPager().isPagingEnabled());

        activity.onDonePressed(null);
        assertTrue(activity.getSharedPreferences("Setting_prefs", 0).getBoolean("first", false));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * The loop treats any activity that finishes during setup as having handed on. It builds the next
 * one from its started intent, so the printed chain ends at the first activity that stays open. On
 * a first run MainActivity finishes and starts IntroActivity, as MainActivityTest shows.
 */
package com.welmetia.voicecall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, the host, creates the manifest's application (CallRecorderApp), then
 * this launches the launcher activity as Android does, follows the activity it hands on to, and
 * prints what that first screen shows. Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallRecorderApp.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getName());
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the intent a launcher sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        while (activity.isFinishing()) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println(activity.getClass().getSimpleName() + " handed on to " + next.getComponent().getShortClassName());
            // The class is loaded by name from the started intent's component and built with that
            // same intent, so its extras reach it.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Lets posted UI work land before the screen is printed.
        ShadowLooper.idleMainLooper();
        System.out.println("First screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first; a view that is hidden or has no visible area on screen is
     * skipped with all its children, and any TextView, Buttons included, prints only when its text
     * is not empty.
     */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Robolectric test of MainActivity's first-run redirect to IntroActivity and of its list of
 * recordings from both tables. Clicking an item opens ContactHistoryActivity for that number. Its
 * static clearRecords and insert helpers are shared with ContactHistoryActivityTest.
 */
package com.welmetia.voicecall;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import call.recorder.acr.R;

import com.welmetia.voicecall.data.RecordDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** RecordDatabase's static instance outlives a test's app: start each test with no recordings. */
    static void clearRecords() {
        // The null where clause deletes every row of both tables.
        RecordDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("inbox", null, null);
        RecordDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("save_record", null, null);
    }

    static void insert(String table, String number, long date) {
        ContentValues values = new ContentValues();
        values.put(RecordDatabase.COLUMN_PHONE_NUMBER, number);
        // The file path comes from the date, e.g. date 1000 gives "/rec/1000"; every record gets a
        // duration of 65.
        values.put(RecordDatabase.COLUMN_FILE_PATH, "/rec/" + date);
        values.put(RecordDatabase.COLUMN_DATE, date);
        values.put(RecordDatabase.COLUMN_DURATION, 65);
        RecordDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(table, null, values);
    }

    @Test
    public void firstRunOpensIntroThenListsAllRecordingsAndOpensHistory() {
        clearRecords();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With "first" not yet set, the activity finishes and starts IntroActivity.
        assertTrue(first.isFinishing());
        assertEquals(IntroActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Marks the intro as seen, so the next MainActivity stays and shows its list.
        RuntimeEnvironment.getApplication().getSharedPreferences("Setting_prefs", 0).edit().putBoolean("first", true).commit();
        insert("inbox", "111", 1000);
        insert("save_record", "222", 2000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.main_rv);
        // A manual 480 by 800 layout creates the item views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        // Inbox first, then saved: the second item is the saved recording.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("222", next.getStringExtra("phonenumber_key"));
    }
}

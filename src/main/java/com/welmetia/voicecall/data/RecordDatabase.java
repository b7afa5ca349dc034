/*
 * SQLite store for call recordings behind one process-wide helper. On first open it creates two
 * tables with identical columns, and queryRecords reads either of them into RecordModel objects,
 * optionally filtered by phone number and sorted newest first. Callers choose the table by passing
 * TABLE_INBOX or TABLE_SAVE_RECORD.
 */
package com.welmetia.voicecall.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welmetia.voicecall.model.RecordModel;

import java.util.ArrayList;

/**
 * Keeps the recordings in two tables of the same shape: "inbox" for new ones and "save_record"
 * for those the user kept.
 */
public class RecordDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "records.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_INBOX = "inbox";
    public static final String TABLE_SAVE_RECORD = "save_record";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PHONE_NUMBER = "phone_number";
    public static final String COLUMN_FILE_PATH = "file_path";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_DURATION = "duration";

    private static RecordDatabase instance;

    /**
     * synchronized so two threads cannot each build a helper. Only the application context is
     * kept, so the singleton never holds an Activity.
     */
    public static synchronized RecordDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new RecordDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private RecordDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, and both tables are made in that
        // one call.
        createTable(db, TABLE_INBOX);
        createTable(db, TABLE_SAVE_RECORD);
    }

    private void createTable(SQLiteDatabase db, String table) {
        // Only onCreate calls this, with the two table constants. date holds epoch milliseconds
        // and duration holds seconds, the units RecordModel uses.
        db.execSQL("CREATE TABLE " + table + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PHONE_NUMBER + " TEXT, " + COLUMN_FILE_PATH + " TEXT, "
                + COLUMN_DATE + " INTEGER, " + COLUMN_DURATION + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the recordings of one phone number in the given table, newest first, or all of the
     * table when phoneNumber is null.
     */
    public ArrayList<RecordModel> queryRecords(String table, String phoneNumber) {
        // With a null number both the selection and its args are null, so every row comes back;
        // otherwise the number is bound as a query parameter.
        String selection = phoneNumber == null ? null : COLUMN_PHONE_NUMBER + " = ?";
        String[] selectionArgs = phoneNumber == null ? null : new String[]{phoneNumber};
        ArrayList<RecordModel> records = new ArrayList<>();
        // Null columns selects all of them. Columns are then found by name, so their order in the
        // table does not matter. Rows with equal dates come back in no set order.
        Cursor cursor = getReadableDatabase().query(table, null, selection, selectionArgs,
                null, null, COLUMN_DATE + " DESC");
        try {
            // An empty table or no matching number gives an empty list, not null.
            while (cursor.moveToNext()) {
                records.add(new RecordModel(
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PHONE_NUMBER)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FILE_PATH)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_DATE)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_DURATION))));
            }
        } finally {
            // Closing in finally frees the cursor even when getColumnIndexOrThrow throws for a
            // missing column.
            cursor.close();
        }
        return records;
    }
}

package com.welmetia.voicecall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import call.recorder.acr.R;

import com.welmetia.voicecall.data.RecordAdapter;
import com.welmetia.voicecall.data.RecordDatabase;
import com.welmetia.voicecall.model.RecordModel;
import com.welmetia.voicecall.utils.AppStorage;

import java.util.ArrayList;

/**
 * Lists all recordings, inbox first and then saved ones. Until the intro has been completed it
 * opens the intro instead.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // IntroActivity writes "first" into "Setting_prefs" when its Done button is pressed.
        if (!AppStorage.getBoolean(this, "first")) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        RecordDatabase recordDatabase = RecordDatabase.getInstance(this);
        ArrayList<RecordModel> records = recordDatabase.queryRecords("inbox", null);
        records.addAll(recordDatabase.queryRecords("save_record", null));

        RecordAdapter recordAdapter = new RecordAdapter(this, records, null);
        recordAdapter.setMode(RecordAdapter.MODE_ALL_RECORDS);

        RecyclerView recordList = findViewById(R.id.main_rv);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordList.setAdapter(recordAdapter);
    }
}

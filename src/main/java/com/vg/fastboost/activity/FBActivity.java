package com.vg.fastboost.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pribeno.utils.d.StatisticManager;
import com.vg.fastboost.R;
import com.vg.fastboost.model.RunningAppInfo;
import com.vg.fastboost.model.RunningAppsCache;
import com.vg.fastboost.util.FileSizeFormatter;

/**
 * Fast boost: ends the background processes of the cached running apps and shows the memory they
 * held. entry_point says where it was opened from.
 */
public class FBActivity extends BActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_fast_boost);

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        long sum = 0;
        for (RunningAppInfo app : RunningAppsCache.INSTANCE.getRunningApps()) {
            am.killBackgroundProcesses(app.packageName);
            sum += app.memorySize;
        }
        TextView result = findViewById(R.id.boost_result);
        result.setText(getString(R.string.boost_freed, FileSizeFormatter.formatSize(sum * 1024)));

        StatisticManager.trackAutoBoost(this, getIntent().getStringExtra("entry_point"));
    }
}

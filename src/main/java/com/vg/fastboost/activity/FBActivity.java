package com.vg.fastboost.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pribeno.utils.d.StatisticManager;
import com.vg.fastboost.R;
import com.vg.fastboost.model.AppListLoader;
import com.vg.fastboost.model.RunningAppInfo;
import com.vg.fastboost.model.RunningAppsCache;
import com.vg.fastboost.util.FileSizeFormatter;

/**
 * Fast boost: ends the background processes of the running apps, loaded afresh, and shows the
 * memory they held. entry_point says where it was opened from; its button offers to turn auto
 * boost off.
 */
public class FBActivity extends BActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_fast_boost);
        findViewById(R.id.btn_disable_auto_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableAutoBoostDialog.newInstance().show(getSupportFragmentManager(), "DisableAutoBoostDialog");
            }
        });

        // The cache may be old (a direct boost loads nothing before), so the apps are loaded again.
        AppListLoader.INSTANCE.register(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == AppListLoader.MSG_ON_GET_FINISHED) {
                    boost();
                }
            }
        });

        StatisticManager.trackAutoBoost(this, getIntent().getStringExtra("entry_point"));
    }

    private void boost() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        long sum = 0;
        for (RunningAppInfo app : RunningAppsCache.INSTANCE.getRunningApps()) {
            am.killBackgroundProcesses(app.packageName);
            sum += app.memorySize;
        }
        TextView result = findViewById(R.id.boost_result);
        result.setText(getString(R.string.boost_freed, FileSizeFormatter.formatSize(sum * 1024)));
    }
}

/*
 * Runs an auto boost when its broadcast arrives, but only if auto boost is enabled. It increments
 * a stored boost counter and reports it. Then it opens a boost screen in one of two ways, chosen
 * by a utility check. It either starts FBActivity at once, or it waits on the main looper until
 * AppListLoader reports that loading has finished and then starts BDActivity. StayService
 * registers this receiver at runtime for the autoBoost action.
 */
package com.vg.fastboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pribeno.utils.d.StatisticManager;
import com.pribeno.utils.log.Logger;
import com.vg.fastboost.activity.BDActivity;
import com.vg.fastboost.activity.FBActivity;
import com.vg.fastboost.data.BoostStatus;
import com.vg.fastboost.model.AppListLoader;
import com.vg.fastboost.util.AutoBoostUtils;

public class FastBoostReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The application context is captured by the handler below, so it can still start the
        // activity after onReceive has returned.
        final Context ctx = context.getApplicationContext();
        Logger.log("FastBoostReceiver", "onReceive:" + action);

        if (!AutoBoostUtils.isAutoBoostEnabled(ctx)) {
            Logger.log("FastBoostReceiver", "auto boost disable");
            return;
        }
        final BoostStatus status = new BoostStatus(ctx);
        // The count is read before the status is committed and incremented. A stored count of 0 is
        // reported as 1 for this boost.
        int count = status.getBoostCount();
        status.setPending(false);
        status.commit();
        status.setBoostCount(++count);
        StatisticManager.trackAutoBoostGetList(ctx, count);

        if (AutoBoostUtils.useDirectBoost(ctx)) {
            Intent boost = new Intent(ctx, FBActivity.class);
            boost.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boost.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The entry_point extra marks this launch as a direct auto boost for FBActivity.
            boost.putExtra("entry_point", "DirectAutoBoost");
            context.startActivity(boost);
        } else {
            final Intent boostIntent = new Intent(ctx, BDActivity.class);
            boostIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boostIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // Opens the boost screen once the loader reports it has finished (MSG_ON_GET_FINISHED)
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    Logger.log("FastBoostReceiver", "msg.what = " + msg.what);
                    switch (msg.what) {
                        // Only MSG_ON_GET_FINISHED starts the activity. Any other message is only
                        // logged.
                        case AppListLoader.MSG_ON_GET_FINISHED:
                            ctx.startActivity(boostIntent);
                            Logger.log("FastBoostReceiver", "MSG_ON_GET_FINISHED");
                            break;
                    }
                }
            };
            // Nothing starts until AppListLoader delivers MSG_ON_GET_FINISHED to this handler. The
            // final intent and context make the delayed launch possible.
            AppListLoader.INSTANCE.register(handler);
        }
    }
}

/*
 * A background service that owns the runtime receivers for auto boost and screen events. In
 * onCreate it registers a FastBoostReceiver for the autoBoost action and a screen on/off receiver
 * that records a statistic and reloads BoostStatus. It also starts BackgroundMonitor and registers
 * itself with ConfigInfoManager. onDestroy reverses this: it unregisters both receivers,
 * unregisters from the default EventBus and stops the monitor. Start requests only log their
 * action.
 */
package com.vg.fastboost.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.pribeno.utils.d.StatisticManager;
import com.vg.fastboost.data.BoostStatus;
import com.vg.fastboost.model.BackgroundMonitor;
import com.vg.fastboost.model.ConfigInfoManager;
import com.vg.fastboost.receiver.FastBoostReceiver;

public class StayService extends Service {

    private static final String TAG = StayService.class.getSimpleName();
    private ActivityManager activityManager;
    private int retryCount = 0;
    private BroadcastReceiver screenReceiver;
    private static long delayMillis = 500;
    private static boolean running = false;
    private FastBoostReceiver boostReceiver;
    private BoostStatus boostStatus;


    /**
     * Starts the service with an action chosen by the caller. onStartCommand only logs that
     * action.
     */
    public static void startWithAction(Context context,String action){
        Intent intent = new Intent(context,StayService.class);
        intent.setAction(action);
        context.startService(intent);
    }
    /**
     * Uses a fixed pull action. If the service is already running, the call only delivers another
     * onStartCommand.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,StayService.class);
        intent.setAction("com.pribeno.optimizer.a.svc.MainService_action_pull");
        com.pribeno.utils.log.Logger.log(TAG,"start stayservice") ;
        context.startService(intent);
    }
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so a null binder refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.pribeno.utils.log.Logger.log(TAG,"onCreate");
        boostStatus = new BoostStatus(getApplicationContext());
        boostReceiver = new FastBoostReceiver();
        IntentFilter boostFilter = new IntentFilter("com.pribeno.optimizer.a.action.autoBoost");
        // Because the receiver is registered here, autoBoost broadcasts sent by
        // UsbConnectionReceiver reach FastBoostReceiver only while this service is alive.
        registerReceiver(boostReceiver,boostFilter);


        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                StatisticManager.trackNotification("Screen Event",intent.getAction());
                // Replaces the cached status on every screen on or off event, so later reads use
                // freshly loaded values.
                boostStatus = new BoostStatus(getApplicationContext());
            }
        };
        registerReceiver(screenReceiver,screenFilter);
        BackgroundMonitor.INSTANCE.start();
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigInfoManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.pribeno.utils.log.Logger.log(TAG,"onDestroy");
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Both receivers were registered on this service's context in onCreate, so they must be
        // unregistered here before the service goes away.
        unregisterReceiver(boostReceiver);
        unregisterReceiver(screenReceiver);
        BackgroundMonitor.INSTANCE.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null != intent ? intent.getAction() : null;
        com.pribeno.utils.log.Logger.log(TAG,"onStartCommand action:"+action) ;
        // Returns the default start mode from Service after logging the action.
        return super.onStartCommand(intent, flags, startId);
    }

}

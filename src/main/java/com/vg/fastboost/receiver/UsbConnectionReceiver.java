/*
 * Tracks in a static flag whether external power is attached, and triggers an auto boost when
 * power is removed or the user unlocks. A power-connected broadcast only sets the flag.
 * Disconnection or user-present clears it and, if auto boost is enabled, sends the autoBoost
 * broadcast that FastBoostReceiver handles while StayService has it registered.
 */
package com.vg.fastboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribeno.utils.log.Logger;
import com.vg.fastboost.util.AutoBoostUtils;

public class UsbConnectionReceiver extends BroadcastReceiver{
    /**
     * This is static because each broadcast may be delivered to a fresh receiver object. It is
     * only read to log a repeated connect.
     */
    private static boolean connected = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("UsbConnectionReceiver","onReceiver:"+intent.getAction());
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_POWER_CONNECTED))
        {
            if(connected){
                Logger.log("UsbConnectionReceiver", "already connected");
            }else{
                UsbConnectionReceiver.connected = true;
                Logger.log("UsbConnectionReceiver", "connected");
            }
        }else if(action.equals(Intent.ACTION_POWER_DISCONNECTED) || action.equals(Intent.ACTION_USER_PRESENT)){
            UsbConnectionReceiver.connected = false;
            Logger.log("UsbConnectionReceiver","disconnected");

            if (!AutoBoostUtils.isAutoBoostEnabled(context))
            {
                return;
            }

            Logger.log("UsbConnectionReceiver", "auto boost enable do auto boost");
            context.sendBroadcast(new Intent("com.pribeno.optimizer.a.action.autoBoost"));
        }
    }
}

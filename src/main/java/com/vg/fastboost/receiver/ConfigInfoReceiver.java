/*
 * Logs each broadcast's action and hands the context and intent to the shared ConfigInfoManager
 * instance, which decides what the broadcast means.
 */
package com.vg.fastboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribeno.utils.log.Logger;
import com.vg.fastboost.model.ConfigInfoManager;

public class ConfigInfoReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("ConfigInfoReceiver", "action:"+intent.getAction());
        ConfigInfoManager.getInstance().dispatch(context,intent);
    }
}

package com.vg.fastboost.model;

import android.content.Context;
import android.content.Intent;

import com.pribeno.utils.event.ContainerAvailableEvent;
import com.pribeno.utils.log.Logger;
import com.pribeno.utils.remoteconf.ConfContainerHolderSingleton;
import com.vg.fastboost.settings.AutoBoostPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Applies the remote auto boost config ("e" > 0 turns it on) on config broadcasts and whenever a
 * remote-config container becomes available.
 */
public class ConfigInfoManager {

    private static final ConfigInfoManager instance = new ConfigInfoManager();

    private Context context;

    public static ConfigInfoManager getInstance() {
        return instance;
    }

    public void register(Context context) {
        this.context = context.getApplicationContext();
        // The service can be created again in the same process; EventBus throws on a second
        // register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void dispatch(Context context, Intent intent) {
        this.context = context.getApplicationContext();
        apply();
    }

    @Subscribe
    public void onContainerAvailable(ContainerAvailableEvent event) {
        apply();
    }

    private void apply() {
        if (context == null) {
            return;
        }
        String config = ConfContainerHolderSingleton.getAutoBoostConfigure();
        try {
            boolean enabled = new JSONObject(config).getInt("e") > 0;
            new AutoBoostPrefs(context).setAutoBoostEnabled(enabled, false);
        } catch (Exception e) {
            // Not the expected JSON (or none): nothing changes.
            Logger.log("ConfigInfoManager", "bad auto boost config:" + config);
        }
    }
}

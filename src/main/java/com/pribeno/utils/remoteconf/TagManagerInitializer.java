/*
 * Starts the Tag Manager container loads and hands each resulting holder to
 * ConfContainerHolderSingleton, where the configuration readers use it. A preference flag records
 * whether a non-default load has ever succeeded. Until it has, a default-only load runs alongside
 * the prefer-non-default load. Both callbacks store their holder, so whichever finishes last
 * becomes the shared one. On success, each callback registers a listener that posts
 * ContainerAvailableEvent on EventBus whenever a newer container becomes available.
 */
package com.pribeno.utils.remoteconf;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.pribeno.utils.event.ContainerAvailableEvent;
import com.pribeno.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

public class TagManagerInitializer {

    private static final String TAG = "TagManagerInitializer";
    private static final String PREFS_NAME = "gtmConf";
    private static final String KEY_NON_DEFAULT_SUCCEED = "non_default_succeed";

    /**
     * Should be called with an application Context, because appCtx is held by the callbacks for as
     * long as the loads are pending.
     */
    public static void init(final Context appCtx, String gtmContainerId, int defContainerId) {
        final TagManager tagManager = TagManager.getInstance(appCtx);

        // Reads the flag once, when the call starts. A success that sets it during this same run
        // only affects later calls to init.
        final boolean nonDefaultSucceed = appCtx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_NON_DEFAULT_SUCCEED, false);

        // The bundled default container is only loaded until a non-default load has succeeded once
        if (!nonDefaultSucceed) {
            PendingResult<ContainerHolder> pendingResult = tagManager.loadContainerDefaultOnly(gtmContainerId, defContainerId);
            pendingResult.setResultCallback(new ResultCallback<ContainerHolder>() {
                @Override
                public void onResult(ContainerHolder containerHolder) {

                    Logger.log(TAG, "load default >>>>>> onResult");

                    // Stored before the status check, so a failed default load still replaces any
                    // holder that is already set.
                    ConfContainerHolderSingleton.setContainerHolder(containerHolder);

                    if (!containerHolder.getStatus().isSuccess()) {
                        Logger.log(TAG, "load default >>>>>> failure loading container");
                    } else {
                        containerHolder.setContainerAvailableListener(new ContainerHolder.ContainerAvailableListener() {
                            @Override
                            public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
                                Logger.log(TAG, "load default >>>>>> onContainerAvailable version:" + containerVersion);

                                Container c = containerHolder.getContainer();
                                if (c != null) {
                                    // Readers pull values from the singleton themselves, so the
                                    // event carries no data and only signals that they should read
                                    // again.
                                    EventBus.getDefault().post(new ContainerAvailableEvent());
                                }
                            }
                        });
                    }
                }
            });
        }

        // This load is always issued. When the default-only load also runs, the order of the two
        // callbacks decides which holder stays in the singleton.
        PendingResult<ContainerHolder> pendingResult = tagManager.loadContainerPreferNonDefault(gtmContainerId, defContainerId);
        pendingResult.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder) {
                Logger.log(TAG, "load prefer non default >>>>>> onResult");

                ConfContainerHolderSingleton.setContainerHolder(containerHolder);

                if (!containerHolder.getStatus().isSuccess()) {
                    Logger.log(TAG, "load prefer non default >>>>>> failure loading container");
                } else {
                    try {
                        // apply() writes in the background, so a crash right after this can lose
                        // the flag and the next init would load the default container again.
                        appCtx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_NON_DEFAULT_SUCCEED, true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Registered only on success. A holder that failed gets no listener, so no
                    // event is posted for it.
                    containerHolder.setContainerAvailableListener(new ContainerHolder.ContainerAvailableListener() {
                        @Override
                        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
                            Logger.log(TAG, "load prefer non default >>>>>> onContainerAvailable version:" + containerVersion);

                            Container c = containerHolder.getContainer();
                            if (c != null) {
                                EventBus.getDefault().post(new ContainerAvailableEvent());
                            }
                        }
                    });
                }
            }
        });
    }
}

package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;

/**
 * Stand-in for Tag Manager's TagManager. With no network both loads read the default container,
 * a flat JSON object of key to value in a raw resource; the real PendingResult of Google Play
 * services' basement answers on the main looper.
 */
public class TagManager {
    private final Context context;

    private TagManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static TagManager getInstance(Context context) {
        return new TagManager(context);
    }

    public PendingResult<ContainerHolder> loadContainerDefaultOnly(String containerId, int defaultContainerResourceId) {
        return PendingResults.immediatePendingResult(new ContainerHolder(context, defaultContainerResourceId, null));
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        return loadContainerDefaultOnly(containerId, defaultContainerResourceId);
    }
}

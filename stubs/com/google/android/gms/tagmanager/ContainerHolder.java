/*
 * Reads the container's JSON from a raw resource, or from a test's text, and reports a read or
 * parse failure through its status.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Stand-in for Tag Manager's ContainerHolder: holds the container read from a raw resource, or
 * from the JSON text a test gives; the status fails when that can't be read or parsed.
 */
public class ContainerHolder implements Result {
    private final Context context;
    private final int resourceId;
    private final String json;
    private Status status;
    private Container container;
    private ContainerAvailableListener listener;

    ContainerHolder(Context context, int resourceId, String json) {
        this.context = context;
        this.resourceId = resourceId;
        this.json = json;
        load();
    }

    public ContainerHolder(String json) {
        this(null, 0, json);
    }

    private void load() {
        try {
            String text = json;
            if (text == null) {
                try (InputStream in = context.getResources().openRawResource(resourceId)) {
                    text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                }
            }
            container = new Container(new JSONObject(text), System.currentTimeMillis());
            status = new Status(CommonStatusCodes.SUCCESS);
        } catch (IOException | RuntimeException | JSONException e) {
            container = null;
            status = new Status(CommonStatusCodes.INTERNAL_ERROR, e.toString());
        }
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainerAvailableListener(ContainerAvailableListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the container again, which moves its refresh time, and tells the listener.
     */
    public void refresh() {
        load();
        if (listener != null && container != null) {
            // The version passed is the refresh time in milliseconds, unlike Tag Manager, which
            // passes the container's version.
            listener.onContainerAvailable(this, String.valueOf(container.getLastRefreshTime()));
        }
    }

    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }
}

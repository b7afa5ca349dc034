package com.welmetia.voicecall.controller;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class RecordingUtils {
    public static final String RECORDING_FOLDER = "Recordings";

    /**
     * Makes the recordings folder under the app's external files folder if needed and puts an
     * empty .nomedia file in it, so the media scanner skips the recordings.
     */
    public static void createNoMediaInRecordingFolder(Context context) throws IOException {
        File baseDir = context.getExternalFilesDir(null);
        if (baseDir == null) {
            throw new IOException("External storage is not available");
        }
        File folder = new File(baseDir, RECORDING_FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File noMedia = new File(folder, ".nomedia");
        if (!noMedia.exists() && !noMedia.createNewFile()) {
            throw new IOException("Cannot create " + noMedia);
        }
    }
}

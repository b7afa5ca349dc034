package com.pribeno.utils.log;

import android.util.Log;

/**
 * The library's one log: every call goes to android.util.Log under the caller's tag.
 */
public class Logger {
    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}

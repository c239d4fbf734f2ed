/*
 * Thin wrappers over android.util.Log: debug level with the fixed tag "Logger" or a given tag, and
 * info level with the fixed tag.
 */
package com.belsavex.common;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}

/*
 * Thin wrappers over Android's Log.d; the one-argument form logs under the fixed tag "LogUtils".
 */
package com.belsavex.u80ihblelibrary.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

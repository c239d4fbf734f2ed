/*
 * Writes a debug-level message through android.util.Log under the caller's tag.
 */
package com.belsavex.blelibrary.util;

import android.util.Log;

public class AppLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}

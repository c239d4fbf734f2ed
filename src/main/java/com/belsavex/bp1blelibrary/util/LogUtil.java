/*
 * Writes a debug-level message through android.util.Log with the given tag.
 */
package com.belsavex.bp1blelibrary.util;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}

/*
 * Stores settings in the private "prefs" file, choosing the Boolean or String accessor by the
 * runtime type of the default or the value.
 */
package com.belsavex.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String and Boolean values in one preferences file.
 */
public class SharedPrefs {
    private static final String NAME = "prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a Boolean for a Boolean default, otherwise a String.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        // Any non-Boolean default is cast to String, so an Integer default throws
        // ClassCastException; the stored value must have the same type as the default.
        if (defaultValue instanceof Boolean) {
            return prefs(context).getBoolean(key, (Boolean) defaultValue);
        }
        return prefs(context).getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(context, key, (Boolean) value);
        } else {
            // apply updates memory at once and writes to disk in the background; a value that is
            // neither Boolean nor String fails the cast.
            prefs(context).edit().putString(key, (String) value).apply();
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}

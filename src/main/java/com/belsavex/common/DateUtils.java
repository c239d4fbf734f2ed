/*
 * Formats a Date or epoch milliseconds with a caller-given SimpleDateFormat pattern in the default
 * time zone.
 */
package com.belsavex.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates with ASCII digits, since the strings are compared as text in SQL and sent to the server.
 */
public class DateUtils {

    public static String format(Date date, String pattern) {
        // A new formatter is built per call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }
}

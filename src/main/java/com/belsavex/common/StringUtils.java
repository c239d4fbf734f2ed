/*
 * Null-safe emptiness checks, and extraction of the first integer in a text.
 */
package com.belsavex.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // trim removes characters up to U+0020, so text of only spaces, tabs or newlines counts as
        // blank.
        return s == null || s.trim().length() == 0;
    }

    /**
     * The milliseconds of a server date "/Date(ms)/" or "/Date(ms+0800)/": the first, optionally
     * signed, number; the text itself when it holds none.
     */
    public static String extractDigits(String s) {
        Matcher m = NUMBER.matcher(s);
        // Example: "-12abc" gives "-12", and "abc" comes back unchanged; a null text throws.
        return m.find() ? m.group() : s;
    }

    public static String asString(String s) {
        return extractDigits(s);
    }

    public static String extractTimestamp(String s) {
        return extractDigits(s);
    }
}

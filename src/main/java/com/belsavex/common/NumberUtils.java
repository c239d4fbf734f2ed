/*
 * Reads decimal text that may use the current locale's decimal separator.
 */
package com.belsavex.common;

import java.text.DecimalFormatSymbols;

public class NumberUtils {

    /**
     * Parses a decimal written with either '.' or the locale's separator (DecimalFormat output);
     * 0 when the text is not a number.
     */
    public static double toDouble(String text) {
        try {
            // Example with ',' as the separator: "3,5" becomes "3.5", so the result is 3.5; in a
            // '.' locale the replace changes nothing. A null text throws NullPointerException,
            // which is not caught.
            return Double.parseDouble(text.replace(getSeparator(), '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(String text) {
        return toDouble(text);
    }

    public static char getSeparator() {
        return DecimalFormatSymbols.getInstance().getDecimalSeparator();
    }
}

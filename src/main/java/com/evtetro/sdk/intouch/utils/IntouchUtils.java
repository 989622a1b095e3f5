package com.evtetro.sdk.intouch.utils;

/**
 * Helpers shared by the REST builders.
 */
public class IntouchUtils {

    /**
     * Joins the values into one comma-separated string, e.g. {12, 34} gives "12,34"; null gives
     * null.
     */
    public static <T> String toCSV(T[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder csv = new StringBuilder();
        for (T value : values) {
            if (csv.length() > 0) {
                csv.append(',');
            }
            // A null element becomes the text "null", and an empty array gives "".
            csv.append(value);
        }
        return csv.toString();
    }
}

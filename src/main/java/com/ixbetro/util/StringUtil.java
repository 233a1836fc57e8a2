/*
 * String helpers that accept null, covering emptiness, equality and a decimal-number check.
 */
package com.ixbetro.util;

public final class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    public static boolean equals(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        }
        if (str1 == null || str2 == null) {
            return false;
        }
        return str1.equals(str2);
    }

    public static boolean isNumber(String str) {
        if (str == null) {
            return false;
        }
        // Accepts digits with an optional fractional part, such as 12 and 3.5, but not -1, .5 or
        // 1e3.
        return str.matches("\\d+(\\.\\d+)?");
    }
}

/*
 * Checks whether a millisecond timestamp lies within an offset of another time, by default the
 * current clock.
 */
package com.ixbetro.util;

public final class TimeStampUtil {
    public static final int BigOffset = 900000;
    public static final int MiddleOffset = 60000;
    public static final int TinyOffset = 15000;

    public static boolean check(long time, long now, int offset) {
        // Uses the absolute difference, so both directions pass; with offset 15000, a time 15
        // seconds early or late still counts.
        long difference = Math.abs(time - now);
        if (difference <= offset) {
            return true;
        }
        return false;
    }

    public static boolean check(long time, int offset) {
        return check(time, System.currentTimeMillis(), offset);
    }
}

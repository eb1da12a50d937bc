package com.lanmenix.base.util;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtil {
    /**
     * Formats in UTC, so a duration given in ms shows its own minutes and seconds in any zone.
     */
    public static String formatTime(long millis, DateFormat format) {
        DateFormat utc = (DateFormat) format.clone();
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(new Date(millis));
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }
}

package com.android.realme.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * A vote's deadline as shown to the user, e.g. "2024-05-01 18:30".
     */
    public static String formatForVoteDeadline(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}

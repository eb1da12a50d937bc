package com.platform.usercenter.mctools.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class McTimeInfoHelper {
    private McTimeInfoHelper() {
    }

    /** Today as yyyyMMdd, in the default time zone. */
    public static String getFormatDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}

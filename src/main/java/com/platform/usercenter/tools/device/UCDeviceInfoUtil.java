package com.platform.usercenter.tools.device;

import android.content.Context;

import java.util.Locale;

public final class UCDeviceInfoUtil {
    private UCDeviceInfoUtil() {
    }

    public static String getLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * The phone's IMEI. Apps may not read it on current Android, so it is empty and callers fall
     * back to the open id.
     */
    public static String getOSIMEI(Context context) {
        return "";
    }
}

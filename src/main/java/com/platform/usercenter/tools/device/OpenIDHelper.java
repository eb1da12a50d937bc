/*
 * Builds a new header map holding one X-Client-GUID entry with the device's Android id; a null
 * context or missing id gives an empty value instead of a missing entry.
 */
package com.platform.usercenter.tools.device;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public final class OpenIDHelper {
    private OpenIDHelper() {
    }

    /** Open id headers; X-Client-GUID is the device's Android id. */
    public static Map<String, String> getOpenIdHeader(Context context) {
        Map<String, String> map = new HashMap<>();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        map.put("X-Client-GUID", id == null ? "" : id);
        return map;
    }
}

package com.platform.usercenter.mctools.device;

import android.content.Context;

import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.tools.device.OpenIDHelper;

import org.json.JSONObject;

/**
 * The device's open ids. The GUID is the Android id; the phone's open-id service that hands out the
 * others is not on this platform, so they are empty.
 */
public final class McOpenIDHelper {
    private McOpenIDHelper() {
    }

    public static String getGUID() {
        return OpenIDHelper.getOpenIdHeader(McBaseApp.getContext()).get("X-Client-GUID");
    }

    public static String getAPID() {
        return "";
    }

    public static String getAUID() {
        return "";
    }

    public static String getDUID() {
        return "";
    }

    public static String getOUID() {
        return "";
    }

    public static String getOpenIDJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("GUID", getGUID()).put("APID", getAPID()).put("AUID", getAUID())
                    .put("DUID", getDUID()).put("OUID", getOUID());
        } catch (Exception e) {
            // keys are constant
        }
        return json.toString();
    }
}

/*
 * Gathers the open-id request headers: the map from OpenIDHelper, with AUID and OUID entries added
 * from McOpenIDHelper, which returns empty strings for both.
 */
package com.platform.usercenter.mcnetwork.safe.access;

import android.content.Context;

import com.platform.usercenter.mctools.device.McOpenIDHelper;
import com.platform.usercenter.tools.device.OpenIDHelper;

import java.util.Map;

/** The open-id headers. */
public final class OpenidAccess {
    private OpenidAccess() {
    }

    public static Map<String, String> getOpenIdHeader(Context context) {
        // This map is written into directly, so it must be mutable.
        Map<String, String> map = OpenIDHelper.getOpenIdHeader(context);
        map.put("X-Client-AUID", McOpenIDHelper.getAUID());
        map.put("X-Client-OUID", McOpenIDHelper.getOUID());
        return map;
    }
}

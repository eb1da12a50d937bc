/*
 * Builds the app and device headers from the package name, its version code, the default locale
 * and the Build fields. HeaderInterceptor lays the V2 business headers over this map.
 */
package com.platform.usercenter.mcnetwork.header;

import android.content.Context;

import com.platform.usercenter.mctools.McApkInfoHelper;
import com.platform.usercenter.mctools.device.McDeviceInfoUtil;

import java.util.HashMap;
import java.util.Map;

/** The app and device headers of every request. */
public final class UCHeaderHelperV1 {
    private UCHeaderHelperV1() {
    }

    /**
     * The header argument is not read here. A new mutable HashMap is returned so the caller can
     * add to it.
     */
    public static Map<String, String> buildHeader(Context context, UCDefaultBizHeader header) {
        Map<String, String> map = new HashMap<>();
        map.put("X-App-Package", context.getPackageName());
        // The version code is 0 when this package's info cannot be found.
        map.put("X-App-Version", String.valueOf(McApkInfoHelper.getVersionCode(context)));
        map.put("X-Client-Locale", McDeviceInfoUtil.getLanguageTag());
        map.put("X-Client-Model", McDeviceInfoUtil.getModel());
        map.put("X-Client-OS-Version", McDeviceInfoUtil.getOsVersion());
        return map;
    }
}

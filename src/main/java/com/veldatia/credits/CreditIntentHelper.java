package com.veldatia.credits;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.mctools.device.McDeviceInfoUtil;
import com.platform.usercenter.mctools.log.McLogUtil;

import java.util.HashMap;

public final class CreditIntentHelper {
    /**
     * Returns null only when the activity has no intent. Otherwise both keys are always present,
     * and the stored package and region are updated as a side effect.
     */
    public static HashMap<String, String> parseIntentParams(Activity activity) {
        String str;
        String str2;
        Intent intent = activity.getIntent();
        if (intent != null) {
            // Read before any overwrite, so the log compares the previously stored package with
            // the incoming one.
            String fromPkgName = ServiceManager.getInstance().getFromPkgName();
            try {
                str = intent.getStringExtra("KEY_FROM_PKG");
            } catch (Exception e) {
                McLogUtil.e("Credit", e);
                str = "";
            }
            // An empty extra keeps the stored package, yet the map still receives the raw extra,
            // which may be null or empty.
            if (!TextUtils.isEmpty(str)) {
                ServiceManager.getInstance().setFromPkgName(str);
            }
            McLogUtil.e("Credit", "statistics compare fromPkg -> " + str + " currPkg -> " + fromPkgName);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("KEY_FROM_PKG", str);
            hashMap.put("KEY_FROM_TYPE", intent.getStringExtra("KEY_FROM_TYPE"));
            try {
                str2 = intent.getStringExtra("KEY_BUZ_REGION");
            } catch (Exception e2) {
                McLogUtil.e("Credit", e2);
                str2 = "";
            }
            McLogUtil.e("Credit", "fromBusRegion -> " + str2);
            // Region fallback order: intent extra, then stored business region, then device
            // region. The result is stored back.
            if (TextUtils.isEmpty(str2)) {
                str2 = ServiceManager.getInstance().getBuzRegion();
            }
            if (TextUtils.isEmpty(str2)) {
                str2 = McDeviceInfoUtil.getCurRegion();
            }
            ServiceManager.getInstance().setBuzRegion(str2);
            hashMap.put("KEY_BUZ_REGION", str2);
            return hashMap;
        }
        return null;
    }
}

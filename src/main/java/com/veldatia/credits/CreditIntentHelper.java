/*
 * Reads the launching intent's source package, source type and business region into a map. It also
 * pushes the package and region into the ServiceManager singleton so later code sees them, and
 * returns null when the activity has no intent.
 */
package com.veldatia.credits;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.mctools.device.McDeviceInfoUtil;
import com.platform.usercenter.mctools.log.McLogUtil;

import java.util.HashMap;

public final class CreditIntentHelper {
    public static HashMap<String, String> parseIntentParams(Activity activity) {
        String fromPkg;
        String buzRegion;
        Intent intent = activity.getIntent();
        if (intent != null) {
            // Read before the overwrite below, so the log compares the incoming package with the
            // one held earlier.
            String fromPkgName = ServiceManager.getInstance().getFromPkgName();
            try {
                // A failure reading the extra is logged and treated as an empty package, which
                // then skips the overwrite.
                fromPkg = intent.getStringExtra("KEY_FROM_PKG");
            } catch (Exception e) {
                McLogUtil.e("Credit", e);
                fromPkg = "";
            }
            if (!TextUtils.isEmpty(fromPkg)) {
                ServiceManager.getInstance().setFromPkgName(fromPkg);
            }
            McLogUtil.e("Credit", "statistics compare fromPkg -> " + fromPkg + " currPkg -> " + fromPkgName);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("KEY_FROM_PKG", fromPkg);
            hashMap.put("KEY_FROM_TYPE", intent.getStringExtra("KEY_FROM_TYPE"));
            try {
                buzRegion = intent.getStringExtra("KEY_BUZ_REGION");
            } catch (Exception e2) {
                McLogUtil.e("Credit", e2);
                buzRegion = "";
            }
            McLogUtil.e("Credit", "fromBusRegion -> " + buzRegion);
            // The region falls back from the intent to the value held in ServiceManager, then to
            // the device's current region, and the result is always stored back.
            if (TextUtils.isEmpty(buzRegion)) {
                buzRegion = ServiceManager.getInstance().getBuzRegion();
            }
            if (TextUtils.isEmpty(buzRegion)) {
                buzRegion = McDeviceInfoUtil.getCurRegion();
            }
            ServiceManager.getInstance().setBuzRegion(buzRegion);
            hashMap.put("KEY_BUZ_REGION", buzRegion);
            return hashMap;
        }
        return null;
    }
}

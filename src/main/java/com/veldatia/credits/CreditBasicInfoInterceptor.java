/*
 * Adds credit-specific entries to the basic info the parent interceptor collects. The caller's
 * package name and the device and business regions go into map80. The order type, a store-support
 * flag and the ServiceManager extension map go into nonSensitiveMap.
 */
package com.veldatia.credits;

import android.content.Context;

import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.mctools.device.McDeviceInfoUtil;
import com.platform.usercenter.mws.interceptor.MwsBasicInfoInterceptor;

public final class CreditBasicInfoInterceptor extends MwsBasicInfoInterceptor {

    @Override
    public final void handleCustomBasicInfo(Context context) {
        // The parent runs first, so any key it also sets ends up with the value written below.
        super.handleCustomBasicInfo(context);
        map80.put("fromPackageName", context.getPackageName());
        map80.put("deviceRegion", McDeviceInfoUtil.getCurRegion());
        map80.put("buzRegion", ServiceManager.getInstance().getBuzRegion());
        nonSensitiveMap.put("orderType", "1");
        nonSensitiveMap.put("isSupportHeytapStore", CreditHelper.isSupportHeytapStore(context) + "");
        // putAll runs last, so extension entries replace the two entries above if they reuse those
        // keys.
        nonSensitiveMap.putAll(ServiceManager.getInstance().getExtMap(context));
    }
}

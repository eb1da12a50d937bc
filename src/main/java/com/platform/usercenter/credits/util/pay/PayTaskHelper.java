package com.platform.usercenter.credits.util.pay;

import android.content.Context;

import com.platform.usercenter.mctools.McApkInfoHelper;

import config.AppConfig;

public final class PayTaskHelper {
    private PayTaskHelper() {
    }

    /** Version code of the pay app (package: setting {@code pay_package}); 0 when it is not installed. */
    public static int getPayApkVersionCode(Context context) {
        return McApkInfoHelper.getVersionCode(context, AppConfig.getValue(context, "pay_package"));
    }
}

/*
 * Answers two package questions for the credit module: which credit type the running app uses, and
 * whether a store app supports the store feature. The UC check compares the app's own package name
 * with the helper's UC package name and caches the answer in a static field. getCreditType maps
 * that answer to UC_VIP or UC_CREDIT.
 */
package com.veldatia.credits;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.platform.usercenter.mctools.McApkInfoHelper;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.os.McRuntimeEnvironment;

public final class CreditHelper {
    /**
     * Null until the first isUcPackage call, then fixed for the life of the process.
     */
    public static Boolean sIsUcPackage;

    public static String getCreditType(Context context) {
        if (isUcPackage(context)) {
            return "UC_VIP";
        }
        return "UC_CREDIT";
    }

    public static boolean isSupportHeytapStore(Context context) {
        PackageInfo packageInfo = PackageInfoHelper.getPackageInfo(context);
        if (packageInfo == null) {
            McLogUtil.w("UcCreditSdk", "isSupportHeytapStore packageInfo == null");
            return false;
        }
        // getLongVersionCode exists only from API 28; older releases fall back to the int
        // versionCode.
        long longVersionCode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        if (McRuntimeEnvironment.isOrange) {
            return McApkInfoHelper.getMetaData(context, packageInfo.packageName).getBoolean("support_heytap_store", false);
        }
        if (longVersionCode >= 83700) {
            return McApkInfoHelper.getMetaData(context, packageInfo.packageName).getBoolean("support_heytap_store", false);
        }
        // Below 83700 there is no meta-data check and the version alone decides: 81305 gives true,
        // 81304 gives false.
        return longVersionCode > 81304;
    }

    public static boolean isUcPackage(Context context) {
        Boolean bool = sIsUcPackage;
        if (bool != null) {
            return bool.booleanValue();
        }
        if (context.getPackageName() != null && context.getPackageName().equals(McApkInfoHelper.getUcPackage(context))) {
            sIsUcPackage = Boolean.TRUE;
            McLogUtil.i("CreditHelper", "sIsUcPackage = true");
        } else {
            sIsUcPackage = Boolean.FALSE;
            McLogUtil.i("CreditHelper", "sIsUcPackage = false");
        }
        return sIsUcPackage.booleanValue();
    }
}

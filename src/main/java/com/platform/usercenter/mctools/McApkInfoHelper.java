package com.platform.usercenter.mctools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import config.AppConfig;

public final class McApkInfoHelper {
    private McApkInfoHelper() {
    }

    /** The meta-data of an installed package; empty when it is missing. */
    public static Bundle getMetaData(Context context, String pkg) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (Exception e) {
            return new Bundle();
        }
    }

    /** The user-centre app's package, from the setting {@code uc_package} (empty when unset). */
    public static String getUcPackage(Context context) {
        return AppConfig.getValue(context, "uc_package");
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /** Version code of an installed package, 0 when it is not installed. */
    public static int getVersionCode(Context context, String pkg) {
        PackageInfo info = getPackageInfo(context, pkg);
        return info == null ? 0 : info.versionCode;
    }

    /** This app's version name. */
    public static String getAppFormatVersion(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static PackageInfo getPackageInfo(Context context, String pkg) {
        if (context == null || pkg == null || pkg.isEmpty()) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

package com.veldatia.credits;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.platform.usercenter.mctools.McApkInfoHelper;

/** The user-centre app, which holds the store support flag. */
final class PackageInfoHelper {
    private PackageInfoHelper() {
    }

    static PackageInfo getPackageInfo(Context context) {
        return McApkInfoHelper.getPackageInfo(context, McApkInfoHelper.getUcPackage(context));
    }
}

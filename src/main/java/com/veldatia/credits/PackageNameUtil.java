package com.veldatia.credits;

import android.text.TextUtils;

import com.platform.usercenter.mctools.McApkInfoHelper;
import com.platform.usercenter.mctools.McBaseApp;

public final class PackageNameUtil {
    private PackageNameUtil() {
    }

    /** The package is the user-centre app, whose SDK screens may show over the lock screen. */
    public static boolean isTargetPackage(String packageName) {
        String uc = McApkInfoHelper.getUcPackage(McBaseApp.getContext());
        return !TextUtils.isEmpty(uc) && uc.equals(packageName);
    }
}

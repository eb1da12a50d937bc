/*
 * Tells whether a package is installed by asking the package manager for its info; null input or
 * an unknown package gives false.
 */
package com.platform.usercenter.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ApkInfoHelper {
    private ApkInfoHelper() {
    }

    public static boolean isExistPackage(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

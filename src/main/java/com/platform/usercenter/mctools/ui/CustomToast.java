/*
 * Forwards toast requests, by resource id or by text, unchanged to the tools-package CustomToast
 * of the same name.
 */
package com.platform.usercenter.mctools.ui;

import android.content.Context;

public final class CustomToast {
    private CustomToast() {
    }

    public static void showToast(Context context, int resId) {
        com.platform.usercenter.tools.ui.CustomToast.showToast(context, resId);
    }

    public static void showToast(Context context, String text) {
        com.platform.usercenter.tools.ui.CustomToast.showToast(context, text);
    }
}

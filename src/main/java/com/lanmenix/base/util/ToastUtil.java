/*
 * Shows short toasts on the application context; every alias ends in show, which drops null or
 * empty messages.
 */
package com.lanmenix.base.util;

import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtil {
    public static void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showShort(String msg) {
        show(msg);
    }

    public static void showRes(int resId) {
        // A string resource that resolves to empty text shows nothing.
        show(AppContextHolder.getContext().getString(resId));
    }
}

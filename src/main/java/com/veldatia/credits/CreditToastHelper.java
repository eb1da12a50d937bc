package com.veldatia.credits;

import android.content.Context;

import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.ui.CustomToast;

/** The SDK's toasts. */
public final class CreditToastHelper {
    private CreditToastHelper() {
    }

    public static void showToast(Context context, String text) {
        CustomToast.showToast(context, text);
        recordToast(text);
    }

    /** Notes a toast shown to the user in the log. */
    public static void recordToast(String text) {
        McLogUtil.i("UcCreditSdk", "toast: " + text);
    }
}

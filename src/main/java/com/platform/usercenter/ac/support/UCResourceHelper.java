/*
 * getAppName returns the label the package manager loads for the running app.
 * getNxColorPrimaryColor returns a colour resource id, not a colour value, so callers must resolve
 * it.
 */
package com.platform.usercenter.ac.support;

import android.content.Context;

import com.platform.usercenter.account.support.R;

/** Names and colours the account centre's screens share. */
public final class UCResourceHelper {
    private UCResourceHelper() {
    }

    public static CharSequence getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    public static int getNxColorPrimaryColor() {
        return R.color.nx_color_primary_color;
    }
}

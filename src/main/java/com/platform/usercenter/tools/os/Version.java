package com.platform.usercenter.tools.os;

import android.os.Build;

public final class Version {
    private Version() {
    }

    public static boolean hasR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}

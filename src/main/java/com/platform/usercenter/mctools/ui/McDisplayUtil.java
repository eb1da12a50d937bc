package com.platform.usercenter.mctools.ui;

import android.content.Context;
import android.content.res.Configuration;

public final class McDisplayUtil {
    private McDisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** True in light mode (dark status bar text), false in night mode. */
    public static boolean getDarkLightStatus(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                != Configuration.UI_MODE_NIGHT_YES;
    }
}

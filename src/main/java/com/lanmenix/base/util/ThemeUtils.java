/*
 * Reports dark mode when the night bits of the current configuration's uiMode equal the night-yes
 * value.
 */
package com.lanmenix.base.util;

import android.content.Context;
import android.content.res.Configuration;

public final class ThemeUtils {
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}

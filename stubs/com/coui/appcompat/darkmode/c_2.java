// Stand-in for the COUI UI kit's dark-mode helper (vendor UI library, not served).
package com.coui.appcompat.darkmode;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

public final class c_2 {
    private c_2() {
    }

    /** Allows or forbids the system's forced dark mode on the view. */
    public static void h(View view, boolean allowed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setForceDarkAllowed(allowed);
        }
    }

    /** True while the UI is in night mode. */
    public static boolean b(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}

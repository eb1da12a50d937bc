// Stand-in for the COUI UI kit's UI utilities (vendor UI library, not served).
package com.coui.appcompat.uiutil;

import android.content.Context;

public final class p_2 {
    private p_2() {
    }

    /** Height of the status bar in pixels. */
    public static int r(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}

package com.heytap.nearx.uikit.utils

import android.os.Build
import android.view.View

/** Per-view dark-mode switch. */
object e_2 {

    /** Whether the system may darken this view in dark mode. */
    @JvmStatic
    fun a(view: View, allowed: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.isForceDarkAllowed = allowed
        }
    }
}

/*
 * Reports the display size in pixels, taken from the context's resource display metrics.
 */
package com.heytap.nearx.tangramconfig.util

import android.content.Context

object ScreenUtil {

    data class Resolution(val resolutionWidth: Int, val resolutionHeight: Int)

    fun getExResolution(context: Context): Resolution =
        context.resources.displayMetrics.let { Resolution(it.widthPixels, it.heightPixels) }
}

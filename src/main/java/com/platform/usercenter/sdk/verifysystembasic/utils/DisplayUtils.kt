/*
 * Makes resources ignore the user's font and display size settings, and applies a system font to
 * text views. disabledDisplayDpiChange resets fontScale to 1. On API 23 and above it also sets
 * densityDpi to the initial display density, which getDefaultDisplayDensity reads by reflection
 * and caches in mDensityDpi. getFontNoScaleResource builds a Resources from a configuration
 * context with fontScale 1. The two XType setters load font files only when mRomVersionCode is 12
 * or higher.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment

object DisplayUtils {

    /**
     * Cached density: 0 means not read yet and -1 means the reflective read failed. Because the
     * check is "<= 0", a failed read is tried again on every call.
     */
    var mDensityDpi: Int = 0

    fun disabledDisplayDpiChange(res: Resources): Resources {
        // The Configuration taken from res is changed in place and then applied through
        // updateConfiguration.
        res.configuration.also {
            val dm = res.displayMetrics
            if (Build.VERSION.SDK_INT >= 23) {
                if (res.configuration.fontScale != 1f) {
                    it.fontScale = 1.0f
                }
                val defaultDensity = getDefaultDisplayDensity()
                // A failed read (-1) or any non-positive value leaves densityDpi unchanged, so
                // only the font scale is reset.
                if (defaultDensity > 0) {
                    it.densityDpi = defaultDensity
                }
                res.updateConfiguration(it, dm)
            } else if (res.configuration.fontScale != 1f) {
                it.fontScale = 1.0f
                res.updateConfiguration(it, dm)
            }
        }
        return res
    }

    fun getDefaultDisplayDensity(): Int {
        if (mDensityDpi <= 0) {
            try {
                var wmg = Class.forName("android.view.WindowManagerGlobal")
                var getService = wmg.getMethod("getWindowManagerService")
                getService.isAccessible = true
                var wmService = getService.invoke(wmg)
                var getDpi = wmService.javaClass.getMethod("getInitialDisplayDensity", Int::class.java)
                getDpi.isAccessible = true
                // Display id 0 is the default display.
                mDensityDpi = getDpi.invoke(wmService, 0) as Int
            } catch (e: Exception) {
                e.printStackTrace()
                mDensityDpi = -1
            }
        }
        return mDensityDpi
    }

    /** 获取不受自定义字体大小影响的 Resource 对象。
     * @param context Context
     * @param resources Resources
     * @return Resources
     */
    fun getFontNoScaleResource(context: Context, resources: Resources?): Resources? {
        var res = resources
        try {
            // A null resources throws here; the exception is caught and logged, and null is
            // returned.
            res!!
            val configuration = resources!!.configuration
            val defaultDisplayMetrics = resources.displayMetrics
            if (defaultDisplayMetrics != null) {
                // Example: with density 3.0 and scaledDensity 3.6, a new Resources is built even
                // though fontScale is already 1.
                if (configuration.fontScale != 1f || defaultDisplayMetrics.scaledDensity != defaultDisplayMetrics.density * 1.0f) {
                    configuration.fontScale = 1.0f
                    res = context.createConfigurationContext(configuration).resources
                    // This sets scaledDensity on the DisplayMetrics taken from the passed-in
                    // resources, making it equal to density because fontScale is now 1.
                    defaultDisplayMetrics.scaledDensity = defaultDisplayMetrics.density * configuration.fontScale
                }
            }
        } catch (e: Exception) {
            UCLogUtil.w("FontNoScale", e.message)
        }
        return res
    }

    private fun getXType(isBold: Boolean): Typeface {
        return try {
            if (isBold)
                Typeface.createFromFile("/system/fonts/XType-Bold.otf")
            else
                Typeface.createFromFile("/system/fonts/XType-Regular.otf")
        } catch (e: Exception) {
            // If the font file cannot be loaded, the default typeface is used.
            Typeface.DEFAULT
        }
    }

    fun setXTypeBold(textView: TextView) {
        val xType =
            if (UCRuntimeEnvironment.mRomVersionCode >= 12) {
                getXType(true)
            } else {
                Typeface.DEFAULT
            }
        textView.typeface = xType
    }

    fun setXTypeRegular(textView: TextView) {
        val xType =
            if (UCRuntimeEnvironment.mRomVersionCode >= 12) {
                getXType(false)
            } else {
                Typeface.DEFAULT
            }
        textView.typeface = xType
    }
}

/*
 * Helpers for the web extension screens: they look up WebExtFragment classes registered in
 * StyleRegister by style name, and read a fragment class's Style annotation to find the activity
 * that should host it. They also resolve a drawable from a theme attribute and switch the status
 * bar between light and dark icon modes. Each helper reads its inputs on every call, and no state
 * is kept between calls.
 */
package com.heytap.webview.extension.utils

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import com.heytap.webview.extension.activity.DefaultStyleFragment
import com.heytap.webview.extension.activity.Style
import com.heytap.webview.extension.activity.StyleRegister
import com.heytap.webview.extension.fragment.WebExtFragment

object FragmentUtil {

    /**
     * Return default [WebExtFragment] style.
     */
    fun defaultFragmentClass(): Class<out WebExtFragment> {
        // When nothing is registered under "default", DefaultStyleFragment is used, so this lookup
        // cannot return null.
        return StyleRegister.getFragment("default") ?: DefaultStyleFragment::class.java
    }

    /**
     * Find [WebExtFragment] by style name
     */
    fun findFragmentClass(style: String): Class<out WebExtFragment>? {
        return StyleRegister.getFragment(style)
    }

    /**
     * Return the style has a Activity return the Activity class,
     * else return null
     */
    fun getActivityClass(
        fragmentClass: Class<out WebExtFragment>
    ): Class<out FragmentActivity>? {
        // Returns null when the class has no Style annotation. It also returns null when the
        // annotated activity is not a FragmentActivity subclass.
        return fragmentClass.getAnnotation(Style::class.java)?.activity?.java?.takeIf {
            FragmentActivity::class.java.isAssignableFrom(it)
        }
    }

    /**
     * Resolves the drawable referenced by the given theme attribute,
     * or null if the attribute does not reference a resource.
     */
    fun getAttrDrawable(context: Context?, attrRes: Int): Drawable? {
        var drawable: Drawable? = null
        context?.let {
            val typedArray = it.obtainStyledAttributes(intArrayOf(attrRes))
            val drawableValue = typedArray.peekValue(0)
            // A TYPE_ATTRIBUTE value points to another attribute that was not resolved, so it is
            // skipped. A resource id of 0 means there is no resource to load, so null is returned
            // in both cases.
            if (drawableValue != null && drawableValue.type != TypedValue.TYPE_ATTRIBUTE) {
                val resId = drawableValue.resourceId
                if (resId != 0) {
                    drawable = AppCompatResources.getDrawable(it, resId)
                }
            }
            // The TypedArray is recycled only after its value has been read. This runs even when
            // no drawable was found.
            typedArray.recycle()
        }
        return drawable
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun setStatusBarModel(activity: Activity?, dark: Boolean) {
        // The light status bar flag exists only from API 23. On older releases this call does
        // nothing, and it also does nothing for a null activity or window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.window?.let {
                // Setting the flag draws dark icons for a light bar. Clearing it with "and inv()"
                // changes only that bit, so other visibility flags stay unchanged.
                if (dark) {
                    //白色
                    it.decorView.systemUiVisibility =
                        it.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    //深色
                    it.decorView.systemUiVisibility =
                        it.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }
}

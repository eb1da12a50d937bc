/*
 * Drawable helpers: getDrawable hands off to BackgroundUtil, and tintDrawable returns a tinted
 * wrapper that the caller must use in place of the drawable it passed in.
 */
package com.heytap.nearx.uikit.utils

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

object NearDrawableUtil {

    @JvmStatic
    fun getDrawable(context: Context, typedArray: TypedArray, index: Int): Drawable? {
        // Delegates unchanged, so both utilities resolve a drawable attribute the same way.
        return BackgroundUtil.getDrawable(context, typedArray, index)
    }

    @JvmStatic
    fun tintDrawable(drawable: Drawable, color: Int): Drawable {
        // mutate() comes before tinting so the tint does not spread to other drawables loaded from
        // the same resource.
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, color)
        return wrapped
    }
}

package com.heytap.nearx.uikit.utils

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

object BackgroundUtil {

    /**
     * The drawable at the index: a drawable resource, or a plain colour.
     */
    @JvmStatic
    fun getDrawable(context: Context, typedArray: TypedArray, index: Int): Drawable? {
        val resId = typedArray.getResourceId(index, 0)
        return if (resId != 0) AppCompatResources.getDrawable(context, resId) else typedArray.getDrawable(index)
    }
}

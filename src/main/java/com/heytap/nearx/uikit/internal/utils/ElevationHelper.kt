package com.heytap.nearx.uikit.internal.utils

import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.heytap.nearx.uikit.R

/**
 * Gives a view the shadow of its elevation.
 */
object ElevationHelper {

    fun setup(view: View) {
        view.outlineProvider = ViewOutlineProvider.BOUNDS
    }

    /**
     * Applies the elevation of the view's attributes or default style.
     */
    fun loadFromAttributes(view: View, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.NearAppBarLayout, defStyleAttr, defStyleRes)
        if (a.hasValue(R.styleable.NearAppBarLayout_nxElevation)) {
            setElevation(view, a.getDimension(R.styleable.NearAppBarLayout_nxElevation, 0f))
        }
        a.recycle()
    }

    fun setElevation(view: View, elevation: Float) {
        view.elevation = elevation
    }
}

/*
 * A toolbar that adds a given view as a child, using its own LayoutParams type, which extends
 * Toolbar.LayoutParams.
 */
package com.heytap.nearx.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar

/**
 * A toolbar that can hold a [NearSearchView] in its own row.
 */
open class NearToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    fun addSearchView(view: View, layoutParams: LayoutParams) {
        // The params must be Toolbar layout params, which this nested class provides.
        addView(view, layoutParams)
    }

    /**
     * Extends Toolbar.LayoutParams, so Toolbar accepts it as a child's layout params.
     */
    open class LayoutParams(width: Int, height: Int) : Toolbar.LayoutParams(width, height)
}

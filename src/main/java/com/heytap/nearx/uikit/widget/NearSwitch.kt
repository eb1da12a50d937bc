package com.heytap.nearx.uikit.widget

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * A switch whose thumb position is known to what draws over it.
 */
open class NearSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SwitchCompat(context, attrs, if (defStyleAttr == 0) androidx.appcompat.R.attr.switchStyle else defStyleAttr) {

    /**
     * The bounds of the thumb, in this view's coordinates.
     */
    fun getCircleRect(): RectF {
        return RectF(thumbDrawable?.bounds ?: return RectF())
    }
}

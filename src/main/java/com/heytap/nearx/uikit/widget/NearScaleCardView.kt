/*
 * A card layout that shrinks to 95% on both axes while pressed and returns to full size when
 * released.
 */
package com.heytap.nearx.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A card that scales down a little while pressed. */
open class NearScaleCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // Applied on every press change, so the card returns to 1f when the press ends or is
        // cancelled.
        val scale = if (pressed) 0.95f else 1f
        scaleX = scale
        scaleY = scale
    }
}

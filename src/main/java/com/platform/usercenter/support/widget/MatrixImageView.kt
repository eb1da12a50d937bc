/*
 * Draws its drawable scaled by one uniform factor from the canvas origin, replacing ImageView's
 * own drawing since super.onDraw is not called. The factor comes from the view's longer side.
 */
package com.platform.usercenter.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class MatrixImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val matrix = Matrix()

    override fun onDraw(canvas: Canvas) {
        drawable ?: return

        val measuredWidth = measuredWidth
        val measuredHeight = measuredHeight
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight

        // Guards the divisions below against zero sizes; nothing is drawn in that case.
        if (measuredHeight == 0 || measuredWidth == 0 || drawableHeight == 0 || drawableWidth == 0) {
            return
        }

        val sx: Float
        val sy: Float
        // Example: a 400x200 view with a 300-wide drawable scales by 400/300 ≈ 1.33 to fill the
        // width. With a 500-wide drawable it scales by 200 divided by the drawable height instead.
        if (measuredHeight < measuredWidth) {
            if (drawableWidth < measuredWidth) {
                sx = measuredWidth / drawableWidth.toFloat()
                sy = sx
            } else {
                sy = measuredHeight / drawableHeight.toFloat()
                sx = sy
            }
        } else {
            if (drawableHeight < measuredHeight) {
                sy = measuredHeight / drawableHeight.toFloat()
                sx = sy
            } else {
                sx = measuredWidth / drawableWidth.toFloat()
                sy = sx
            }
        }

        // setScale replaces the previous scale, so repeated draws do not compound.
        matrix.setScale(sx, sy)
        canvas.concat(matrix)

        drawable.draw(canvas)
    }

}

/*
 * A horizontal track with a sliding thumb. setSlide clamps a fraction to 0..1 and redraws. onDraw
 * paints the rounded track, then the thumb offset by (width - slideSize) * slide. onMeasure fixes
 * the size and caps thumb width and corner radius from the XML values kept aside. RTL is handled
 * by mirroring the whole view with scaleX rather than by reversing offsets.
 */
package com.platform.usercenter.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.platform.usercenter.ui.R

import kotlin.math.round

class VipSlideIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    companion object {
        const val DEFAULT_WIDTH_DP = 20
        const val DEFAULT_HEIGHT_DP = 3
    }

    private var bgRectF = RectF()

    /**
     * 3 dp in pixels, rounded; at density 2.75 this is 8.25, rounded to 8.
     */
    private var defaultHeight = resources.displayMetrics.let {
        round(it.density * DEFAULT_HEIGHT_DP).toInt()
    }

    private var defaultWidth = resources.displayMetrics.let {
        round(it.density * DEFAULT_WIDTH_DP).toInt()
    }

    /**
     * These width and height fields are set in onMeasure and read by onDraw.
     */
    private var height: Int = defaultHeight
    private var indicatorRadius = 0
    private var slide = 0f
    private var slideBgColor = 0
    private var slideColor = 0
    private var slideSize = 0
    /**
     * The XML values are kept unchanged here; slideSize and indicatorRadius are the capped copies
     * recomputed on every measure.
     */
    private var configuredSlideSize = 0
    private var configuredRadius = 0
    private var width: Int = defaultWidth
    private var paint = Paint()

    init {
        initPaint()
        // Without attrs, thumb size and radius stay 0 and both colours are 0, i.e. fully
        // transparent.
        attrs?.let {
            val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.VipSlideIndicator, 0, 0)
            indicatorRadius = ta.getDimensionPixelSize(R.styleable.VipSlideIndicator_indicatorRadius, 0)
            slideSize = ta.getDimensionPixelSize(R.styleable.VipSlideIndicator_slideSize, 0)
            slideBgColor = ta.getColor(R.styleable.VipSlideIndicator_slideBgColor, Color.GRAY)
            slideColor = ta.getColor(R.styleable.VipSlideIndicator_slideColor, Color.BLACK)
            ta.recycle()
            configuredSlideSize = slideSize
            configuredRadius = indicatorRadius
        }
    }

    /**
     * 根据RTL切换动画效果
     */
    private fun adapterRtl() {
        this.scaleX = if (isRtl()) -1f else 1f
    }

    private fun getSize(defaultSize: Int, measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        // AT_MOST takes the whole offered size, not the default; only UNSPECIFIED falls back to
        // the default.
        return if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            size
        } else {
            defaultSize
        }
    }

    private fun initPaint() {
        paint.apply {
            strokeWidth = 1f
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
        }
    }

    private fun isRtl(): Boolean {
        return layoutDirection == LAYOUT_DIRECTION_RTL
    }

    /**
     * E.g. 1.4 becomes 1 and -0.2 becomes 0; postInvalidate allows calls from any thread.
     */
    private fun setSlideInner(slideValue: Float) {
        val value = when {
            slideValue < 0f -> 0f
            slideValue > 1f -> 1f
            else -> slideValue
        }
        this.slide = value
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        bgRectF.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = slideBgColor

        val radius = indicatorRadius.toFloat()
        canvas.drawRoundRect(bgRectF, radius, radius, paint)

        // Example: width 60, thumb 20, slide 0.5 gives left 20 and a thumb spanning 20..40. Slide
        // 1 puts the thumb's right edge at the view's right edge.
        val left = (width - slideSize) * slide
        bgRectF.set(
                left,
                0f,
                left + slideSize,
                height.toFloat()
        )
        paint.color = slideColor
        canvas.drawRoundRect(bgRectF, radius, radius, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        width = getSize(defaultWidth, widthMeasureSpec)
        height = getSize(defaultHeight, heightMeasureSpec)

        // Example: width 60 gives a cap of 30, so a configured thumb of 40 becomes 30. Height 9
        // gives a cap of 4, so a radius of 10 becomes 4.
        val halfWidth = (width * 0.5f).toInt()
        slideSize = if (configuredSlideSize <= halfWidth) configuredSlideSize else halfWidth
        val halfHeight = (height * 0.5f).toInt()
        indicatorRadius = if (configuredRadius <= halfHeight) configuredRadius else halfHeight

        setMeasuredDimension(width, height)

        // Reapplied on every measure so the mirroring follows the current layout direction.
        adapterRtl()
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        adapterRtl()
    }

    fun setSlide(slideValue: Float) {
        setSlideInner(slideValue)
    }
}

package com.heytap.nearx.uikit.internal.utils.blur

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

/**
 * Draws a blurred copy of the view behind (the blur view) under a view: the blur view is drawn
 * scaled down and laid back at full size with filtering, under the config's overlay colour.
 */
class ColorBlurUtil(private val view: View) {

    private var blurView: View? = null
    private var config = BlurConfig()
    private var bitmap: Bitmap? = null
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val attached = ArrayList<View>()

    fun setBlurView(blurView: View?) {
        this.blurView = blurView
    }

    fun setBlurConfig(config: BlurConfig) {
        this.config = config
        refresh()
    }

    /**
     * Takes a new copy of the blur view.
     */
    fun update() {
        val source = blurView ?: return
        if (source.width == 0 || source.height == 0) {
            return
        }
        val scale = config.downScale.coerceAtLeast(1)
        val small = Bitmap.createBitmap((source.width / scale).coerceAtLeast(1), (source.height / scale).coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(small)
        canvas.scale(1f / scale, 1f / scale)
        source.draw(canvas)
        bitmap = small
        view.invalidate()
        attached.forEach { it.invalidate() }
    }

    fun refresh() {
        bitmap = null
        update()
    }

    /**
     * Another view that shows this blur and is redrawn with it.
     */
    fun attach(other: View) {
        if (!attached.contains(other)) {
            attached.add(other)
        }
    }

    fun draw(canvas: Canvas, regionHeight: Int) {
        val blurred = bitmap ?: return
        val dest = Rect(0, 0, view.width, regionHeight)
        canvas.drawBitmap(blurred, null, dest, paint)
        canvas.save()
        canvas.clipRect(dest)
        canvas.drawColor(config.overlayColor)
        canvas.restore()
    }
}

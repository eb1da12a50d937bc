/*
 * A vertical index strip of "#" and A–Z, drawn in equal-height rows. Touch down or a move maps the
 * finger's y position to one row. The listener's onKey runs each time that row changes, and the
 * touched key is drawn bold. Lifting or cancelling the touch calls a(), which clears the touched
 * key and redraws.
 */
package com.heytap.nearx.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The letter index beside a list: a touch or a slide over a letter reports it to the listener.
 */
open class NearTouchSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Told the key under the finger. */
    interface TouchSearchActionListener {
        /**
         * Called once each time the finger enters a different key, not once per move event.
         */
        fun onKey(sequence: CharSequence)

        fun onLongKey(sequence: CharSequence)
    }

    /**
     * 27 keys, one row each: "#" followed by the 26 letters.
     */
    private val keys = ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ").map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        // 11 sp, converted to pixels with the scaled density so it follows the user's font-size
        // setting.
        textSize = 11 * resources.displayMetrics.scaledDensity
    }
    private var listener: TouchSearchActionListener? = null
    /**
     * The key under the finger, or null when there is no touch. onDraw draws it bold, and
     * onTouchEvent compares against it to skip repeats.
     */
    private var touchedKey: String? = null

    fun setTouchSearchActionListener(listener: TouchSearchActionListener?) {
        this.listener = listener
    }

    /** Ends the current touch: the key under the finger is forgotten. */
    fun a() {
        touchedKey = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each key gets an equal row. With a height of 540, each cell is 20 px.
        val cell = height.toFloat() / keys.size
        keys.forEachIndexed { index, key ->
            paint.isFakeBoldText = key == touchedKey
            // The text is centred horizontally, and the baseline is shifted by half of (ascent +
            // descent) to centre the glyph vertically. With 20 px cells, "B" at index 2 is centred
            // at y = 50.
            canvas.drawText(key, width / 2f, cell * index + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // The y position is scaled to a row and clamped, so a finger above the top or
                // below the bottom maps to "#" or "Z". For example, y = 45 with a height of 540
                // gives 2.25, which becomes index 2, "B".
                val index = (event.y / height * keys.size).toInt().coerceIn(0, keys.size - 1)
                val key = keys[index]
                // Repeated move events inside the same row are ignored, so the listener is not
                // called again for a key it already got.
                if (key != touchedKey) {
                    touchedKey = key
                    listener?.onKey(key)
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> a()
        }
        // Returning true for every event, including ACTION_DOWN, keeps the following move and up
        // events coming to this view.
        return true
    }
}

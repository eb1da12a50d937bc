/*
 * A horizontal progress bar with setters that tint its track and its progress fill separately.
 * Each colour is wrapped in a ColorStateList, so it applies in every view state.
 */
package com.heytap.nearx.uikit.widget.progress

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A horizontal progress bar whose track (bar) and progress colours can be set.
 */
open class NearHorizontalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr) {

    fun setBarColor(color: Int) {
        // Tints the background (track) layer of the progress drawable, replacing any tint list set
        // before.
        progressBackgroundTintList = ColorStateList.valueOf(color)
    }

    fun setProgressColor(color: Int) {
        progressTintList = ColorStateList.valueOf(color)
    }
}

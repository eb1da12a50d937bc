package com.heytap.nearx.uikit.widget.progress

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A circular progress bar.
 */
open class NearCircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr)

package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View

/** A clickable stretch of text that tells its listener when it is tapped. */
open class x(context: Context) : ClickableSpan() {

    /** Told when the text is tapped. */
    interface a {
        fun onClick()
    }

    private var listener: a? = null

    fun setStatusBarClickListener(listener: a?) {
        this.listener = listener
    }

    override fun onClick(widget: View) {
        listener?.onClick()
    }
}

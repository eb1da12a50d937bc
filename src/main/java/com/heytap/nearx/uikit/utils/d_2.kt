package com.heytap.nearx.uikit.utils

import android.content.Context
import android.graphics.Color

/** Colours of the list surfaces. */
class d_2 private constructor() {

    /** The background colour of lists and their section headers: the theme's background. */
    fun b(context: Context): Int {
        val array = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground))
        try {
            return array.getColor(0, Color.WHITE)
        } finally {
            array.recycle()
        }
    }

    companion object {
        private val INSTANCE = d_2()

        @JvmStatic
        fun e(): d_2 = INSTANCE
    }
}

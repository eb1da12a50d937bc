package com.heytap.nearx.uikit.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Edit text whose top hint is shown as its hint; no delete icon is drawn.
 */
open class NearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    fun setTopHint(hint: CharSequence?) {
        setHint(hint)
    }

    fun setDeleteDrawableVisible(visible: Boolean) {
    }

    /** Keeps the text editable while the delete icon shows. */
    fun a(editable: Boolean) {
        isEnabled = editable
    }
}

package com.heytap.nearx.uikit.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Edit text with a hint shown above it and an optional delete icon that clears the text.
 */
open class NearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var topHint: CharSequence? = null
        private set
    private var deleteDrawableVisible = false
    private var editable = true

    fun setTopHint(hint: CharSequence?) {
        topHint = hint
        setHint(hint)
    }

    fun setDeleteDrawableVisible(visible: Boolean) {
        deleteDrawableVisible = visible
    }

    /** Keeps the text editable while the delete icon shows. */
    fun a(editable: Boolean) {
        this.editable = editable
        isEnabled = editable
    }
}

package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.SearchView
import com.heytap.nearx.uikit.widget.NearSearchView

/**
 * The search box inside a [NearSearchView]; a tap on its text field reaches the click listener.
 */
open class InnerSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.searchViewStyle
) : SearchView(context, attrs, defStyleAttr) {

    fun setOnSearchViewClickListener(listener: NearSearchView.OnSearchViewClickListener?) {
        val text = findViewById<View>(androidx.appcompat.R.id.search_src_text)
        text.setOnClickListener(if (listener == null) null else View.OnClickListener { listener.onSearchViewClick() })
    }
}

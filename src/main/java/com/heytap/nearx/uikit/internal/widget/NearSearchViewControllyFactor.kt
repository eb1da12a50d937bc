package com.heytap.nearx.uikit.internal.widget

/**
 * Creates the delegate that builds and switches a search view.
 */
object NearSearchViewControllyFactor {

    fun create(): Any {
        return NearSearchViewDelegate()
    }
}

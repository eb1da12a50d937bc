package com.heytap.nearx.uikit.internal.widget

/**
 * Creates the delegates that draw and animate the widgets.
 */
object Delegates {

    fun createNearLoadingSwitchDelegateDelegate(): Any {
        return NearLoadingSwitchDelegate()
    }
}

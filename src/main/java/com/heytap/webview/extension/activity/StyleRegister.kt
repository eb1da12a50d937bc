package com.heytap.webview.extension.activity

import com.heytap.webview.extension.fragment.WebExtFragment
import java.util.concurrent.ConcurrentHashMap

/**
 * Web fragment classes by style name.
 */
object StyleRegister {

    private val fragments = ConcurrentHashMap<String, Class<out WebExtFragment>>()

    fun register(style: String, fragment: Class<out WebExtFragment>) {
        fragments[style] = fragment
    }

    fun getFragment(style: String): Class<out WebExtFragment>? {
        return fragments[style]
    }
}

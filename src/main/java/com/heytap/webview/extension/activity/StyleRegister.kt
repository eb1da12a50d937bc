package com.heytap.webview.extension.activity

import com.heytap.webview.extension.fragment.WebExtFragment

/**
 * Web fragment classes by style name; this app registers none, so every style falls back to the
 * default.
 */
object StyleRegister {

    fun getFragment(style: String): Class<out WebExtFragment>? {
        return null
    }
}

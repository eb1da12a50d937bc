package com.heytap.nearx.tangramconfig.util

import com.oplus.pay.opensdk.web.util.getSystemProperty

/**
 * Reads a system property; empty when it can't be read.
 */
object SystemProperty {

    @JvmStatic
    fun get(key: String): String? = getSystemProperty(key)
}

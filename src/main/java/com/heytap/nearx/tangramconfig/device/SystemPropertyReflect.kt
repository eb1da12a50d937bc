/*
 * Forwards each read to getSystemPropertyOrDefault with key and defaultValue unchanged.
 */
package com.heytap.nearx.tangramconfig.device

import com.oplus.pay.opensdk.web.util.getSystemPropertyOrDefault

object SystemPropertyReflect {

    @JvmStatic
    fun get(key: String, defaultValue: String): String? = getSystemPropertyOrDefault(key, defaultValue)
}

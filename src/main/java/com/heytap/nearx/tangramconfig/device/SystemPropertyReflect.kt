package com.heytap.nearx.tangramconfig.device

import com.heytap.nearx.tangramconfig.util.SystemProperty

object SystemPropertyReflect {

    @JvmStatic
    fun get(key: String, defaultValue: String): String? =
        SystemProperty.get(key)?.takeIf { it.isNotEmpty() } ?: defaultValue
}

package com.heytap.nearx.tangramconfig.bean

/**
 * One config as stored locally: its code, type (1 database, 2 file, 3 plugins) and version.
 * content is the inline content a server item came with; it is empty for packages the SDK unpacks
 * itself.
 */
data class ConfigData @JvmOverloads constructor(
    val configId: String,
    val configType: Int,
    val configVersion: Int,
    val contentVersion: Int = 0,
    val content: String? = null
)

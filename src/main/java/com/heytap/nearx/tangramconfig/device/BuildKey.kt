package com.heytap.nearx.tangramconfig.device

/**
 * Key of the process's controller cache.
 */
data class BuildKey(val productId: String, val region: String)

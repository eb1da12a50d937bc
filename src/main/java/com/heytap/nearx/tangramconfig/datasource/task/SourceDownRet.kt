package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.nearx.tangramconfig.bean.ConfigData

/**
 * What a verify step hands on: whether the package was valid, the temporary file of its payload,
 * and the config it holds.
 */
data class SourceDownRet(
    val isDataValid: Boolean,
    val tempConfigFile: String?,
    val updateConfig: ConfigData?
)

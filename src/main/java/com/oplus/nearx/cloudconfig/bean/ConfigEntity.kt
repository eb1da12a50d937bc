package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.cloudconfig.CloudConfigCtrl

/** A query handle on one config by its code: its rows (database config) or its file. */
class ConfigEntity private constructor(private val ctrl: CloudConfigCtrl, val configCode: String) {

    /** The rows of a database config matching column = value conditions. */
    fun query(conditions: Map<String, String> = emptyMap()): List<CoreEntity> =
        ctrl.getOrCreateProvider(configCode, 1)?.query(conditions).orEmpty().filterIsInstance<CoreEntity>()

    companion object {
        fun create(ctrl: CloudConfigCtrl, configCode: String) = ConfigEntity(ctrl, configCode)
    }
}

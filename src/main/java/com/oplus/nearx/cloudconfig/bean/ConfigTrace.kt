package com.oplus.nearx.cloudconfig.bean

import java.util.concurrent.CopyOnWriteArrayList

/** A config stored on the device: its id, type (1 database, 2 file, 3 zip) and version. */
data class ConfigItem(val configId: String, val configType: Int, val version: Int)

/** One database config row, by column name. */
class CoreEntity(val data: Map<String, String>)

object TraceStatus {
    const val INIT = 0
    const val CHECKING = 1
    const val LOADED = 2
    const val UPDATED = 3
    const val FAILED = -1

    fun isLoaded(state: Int): Boolean = state == LOADED

    fun isUpdated(state: Int): Boolean = state == UPDATED
}

/** The state of one config; observers hear every change of state. */
class ConfigTrace(val configId: String) {
    @Volatile
    var configVersion: Int = -1

    @Volatile
    var configPath: String = ""

    @Volatile
    var state: Int = TraceStatus.INIT
        private set

    @Volatile
    var errorCode: Int = 0

    private var configType: Int = 0

    private val observers = CopyOnWriteArrayList<(Int) -> Unit>()

    fun configType(): Int = configType

    fun setConfigType(type: Int) {
        configType = type
    }

    /** True while the config has no data on the device. */
    fun needUpdate(): Boolean = !TraceStatus.isLoaded(state) && !TraceStatus.isUpdated(state)

    fun registerObserver(observer: (Int) -> Unit) {
        observers.add(observer)
    }

    fun unregisterObserver(observer: (Int) -> Unit) {
        observers.remove(observer)
    }

    fun changeState(newState: Int) {
        state = newState
        observers.forEach { it(newState) }
    }

    override fun toString() = "ConfigTrace($configId, type=$configType, version=$configVersion, state=$state, path=$configPath)"
}

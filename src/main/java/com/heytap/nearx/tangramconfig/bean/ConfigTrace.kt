package com.heytap.nearx.tangramconfig.bean

import com.heytap.nearx.tangramconfig.datasource.DirConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The state of one config: 1 loaded from the local cache, 10 checking, 20 new version found,
 * 40 loading, 101 updated, 200 failed, -8 bad version. While checking, loading or after a failure,
 * a config that is still there locally keeps its state odd (11, 21, 41, 201).
 */
class ConfigTrace @JvmOverloads constructor(
    val dirConfig: DirConfig,
    val configId: String,
    @Volatile var configType: Int = 0,
    @Volatile var configVersion: Int = 0,
    @Volatile var isHardcode: Boolean = false,
    @Volatile var preload: Boolean = false
) {
    @Volatile
    var configPath: String = ""

    @Volatile
    var currStep: Int = 0

    @Volatile
    var state: Int = 0
        private set

    private val observers = CopyOnWriteArrayList<(Int) -> Unit>()

    fun changeState(newState: Int) {
        state = if (newState in KEEPING_STATES && state.isExist()) newState + 1 else newState
        observers.forEach { it.invoke(state) }
    }

    /**
     * A config that was not requested at build time and is not here yet must be asked for.
     */
    fun needPreload(): Boolean = !preload && !state.isExist()

    fun registerObserver(observer: (Int) -> Unit) {
        observers.addIfAbsent(observer)
    }

    fun unregisterObserver(observer: (Int) -> Unit) {
        observers.remove(observer)
    }

    fun isException(state: Int): Boolean = state < 0

    fun errorInfo(withStep: Boolean = false): String =
        "[$configId] state=$state, version=$configVersion" + if (withStep) ", step=$currStep" else ""

    override fun toString(): String =
        "ConfigTrace(configId=$configId, configType=$configType, configVersion=$configVersion, " +
                "state=$state, step=$currStep, path=$configPath, hardcode=$isHardcode, preload=$preload)"

    companion object {
        private val KEEPING_STATES = setOf(10, 20, 40, 200)
    }
}

fun Int.isExist(): Boolean = this > 0 && this % 2 == 1

fun Int.isSuccess(): Boolean = this == 101

fun Int.isFailed(): Boolean = this == 200 || this == 201

val Int.isExist: Boolean
    @JvmName("existState") get() = isExist()

val Int.isSuccess: Boolean
    @JvmName("successState") get() = isSuccess()

val Int.isFailed: Boolean
    @JvmName("failedState") get() = isFailed()

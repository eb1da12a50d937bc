package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.api.ConfigParser
import com.heytap.nearx.tangramconfig.business.AbsJSonCallBack
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Reads a JSON file config as one object of clsName and hands it to the callback. After the first
 * delivery, later versions reach the callback only when isHotFix is set.
 */
internal class DataSubscriber<E>(
    private val callback: AbsJSonCallBack<E>?,
    private val isHotFix: Boolean,
    private val ctrl: TangramConfigCtrl,
    private val isSubscribe: Ref.BooleanRef,
    private val configCode: String,
    private val clsName: Class<*>?
) : (File) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(file: File) {
        if (!isSubscribe.element && !isHotFix) return
        isSubscribe.element = false
        try {
            val data = ConfigParser.DEFAULT.json2Cls(file.readText(), clsName ?: String::class.java)
            callback?.onData(data as E)
        } catch (e: Exception) {
            ctrl.logger.error("CloudConfig", "config[$configCode] is not a JSON ${clsName?.name}: $e")
            callback?.onError(-2, e)
        }
    }
}

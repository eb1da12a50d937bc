package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.api.ConfigParser
import com.heytap.nearx.tangramconfig.business.AbsJSonCallBack
import org.json.JSONArray
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Reads a JSON array file config as a list of clazz and hands it to the callback. After the first
 * delivery, later versions reach the callback only when isHotFix is set.
 */
internal class DataListSubscriber<E>(
    private val callback: AbsJSonCallBack<E>?,
    private val isHotFix: Boolean,
    private val ctrl: TangramConfigCtrl,
    private val isSubscribe: Ref.BooleanRef,
    private val configCode: String,
    private val clazz: Class<E>?
) : (File) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(file: File) {
        if (!isSubscribe.element && !isHotFix) return
        isSubscribe.element = false
        try {
            val array = JSONArray(file.readText())
            val cls = clazz ?: String::class.java
            val list = (0 until array.length()).map {
                ConfigParser.DEFAULT.json2Cls(array.get(it).toString(), cls) as E
            }
            callback?.onDataList(list)
        } catch (e: Exception) {
            ctrl.logger.error("CloudConfig", "config[$configCode] is not a JSON list of ${clazz?.name}: $e")
            callback?.onError(-2, e)
        }
    }
}

/*
 * Keeps in-memory counts per config version of queries and of queries that found something,
 * logging both on each query; nothing is reset or saved.
 */
package com.heytap.nearx.tangramconfig.statistic

import android.content.Context
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.util.LogUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the queries of each config version and how many found something.
 */
object Statistics {

    /**
     * Empty until init, so earlier logs show no package name.
     */
    private var packageName = ""

    private val queries = ConcurrentHashMap<String, AtomicInteger>()

    private val hits = ConcurrentHashMap<String, AtomicInteger>()

    fun init(context: Context) {
        packageName = context.packageName
    }

    fun recordQueryStatistic(configTrace: ConfigTrace, found: String) {
        // Config "abc" at version 7 gives "abc@7".
        val key = "${configTrace.configId}@${configTrace.configVersion}"
        val count = queries.getOrPut(key) { AtomicInteger() }.incrementAndGet()
        // Only the text "true" counts as found; otherwise the hit count is read unchanged.
        val hit = hits.getOrPut(key) { AtomicInteger() }.let { if (found == "true") it.incrementAndGet() else it.get() }
        LogUtils.d("Statistics", "$packageName query $key: $hit of $count found")
    }
}

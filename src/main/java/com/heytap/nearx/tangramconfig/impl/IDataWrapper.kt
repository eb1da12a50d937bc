/*
 * Turns a query's result list into the form the caller asked for. When the result is null or
 * empty, the query's defaultValue is used instead. The whole list is returned if resultType is
 * List; otherwise its first element is returned, or null when there is none.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.bean.EntityQueryParams

interface IDataWrapper {

    fun <ResultT, ReturnT> wrap(queryParams: EntityQueryParams, result: List<ResultT>?): ReturnT?

    companion object {

        internal val default: IDataWrapper = object : IDataWrapper {

            // null stays null, a List is reused as is, and any other value becomes a one-element
            // list.
            private fun value(value: Any?): List<Any>? {
                return when (value) {
                    null -> {
                        null
                    }
                    is List<*> -> {
                        @Suppress("UNCHECKED_CAST")
                        value as List<Any>
                    }
                    else -> {
                        listOf(value)
                    }
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun <ResultT, ReturnT> wrap(queryParams: EntityQueryParams, result: List<ResultT>?): ReturnT? {
                // Example: an empty result with defaultValue "on" and a String resultType becomes
                // ["on"], then "on" is returned.
                var data: Any? = if (result.isNullOrEmpty()) value(queryParams.defaultValue) else result
                return if (List::class.java == queryParams.resultType()) {
                    data as ReturnT?
                } else {
                    data = data as List<ResultT>?
                    if (data.isNullOrEmpty()) {
                        null
                    } else data[0] as ReturnT
                }
            }
        }
    }
}

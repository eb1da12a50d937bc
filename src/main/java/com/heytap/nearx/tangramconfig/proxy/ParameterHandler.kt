/*
 * Each subclass binds one parameter position of an API method and copies that argument into
 * EntityQueryParams when the method is called. Errors go through parameterError with the method
 * and position, so they name the failing parameter.
 */
package com.heytap.nearx.tangramconfig.proxy

import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.util.parameterError
import java.lang.reflect.Method

/**
 * Puts one argument of a config API call into the query.
 */
abstract class ParameterHandler<T> {

    abstract fun apply(params: EntityQueryParams, value: T?)

    /**
     * Overwrites any earlier default; null is stored as it is.
     */
    class DefaultValue(private val method: Method, private val p: Int) : ParameterHandler<Any>() {
        override fun apply(params: EntityQueryParams, value: Any?) {
            params.defaultValue = value
        }
    }

    class QueryName<T>(private val method: Method, private val p: Int, private val name: String) : ParameterHandler<T>() {
        override fun apply(params: EntityQueryParams, value: T?) {
            // The key is the annotation's name and the value its toString.
            if (value == null) throw method.parameterError(p, "@QueryName parameter \"%s\" must not be null.", name)
            params.queryMap[name] = value.toString()
        }
    }

    /**
     * Copies the map's entries into exact-match query terms.
     */
    class QueryMap<T>(private val method: Method, private val p: Int) : ParameterHandler<T>() {
        override fun apply(params: EntityQueryParams, value: T?) {
            putAll(method, p, params.queryMap, value)
        }
    }

    /**
     * Same as QueryMap but fills queryLike instead of queryMap.
     */
    class QueryLike<T>(private val method: Method, private val p: Int) : ParameterHandler<T>() {
        override fun apply(params: EntityQueryParams, value: T?) {
            putAll(method, p, params.queryLike, value)
        }
    }

    companion object {
        private fun putAll(method: Method, p: Int, target: MutableMap<String, String>, value: Any?) {
            // Any non-Map argument, not only null, is reported as a null map.
            val map = value as? Map<*, *> ?: throw method.parameterError(p, "Query map was null.")
            map.forEach { (key, item) ->
                if (key == null || item == null) throw method.parameterError(p, "Query map contained a null key or value.")
                target[key.toString()] = item.toString()
            }
        }
    }
}

/*
 * Thin wrappers over Gson for converting lists and objects to and from JSON, each creating a new
 * Gson on every call.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import com.google.gson.Gson
import com.platform.usercenter.tools.Preconditions
import java.util.ArrayList

object JsonUtils {

    /**
     * 数组转json字符串
     */
    fun <T> arrayToString(list: List<T>?): String {
        val gson = Gson()
        return gson.toJson(list)
    }

    /**
     * json字符串转List<T>
     */
    fun <T> stringToArray(s: String?, c: Class<Array<T>>?): List<T> {
        val gson = Gson()
        val list = gson.fromJson(s, c)?.toList()
        // A null or JSON "null" input leaves list null, so "list!!" throws; otherwise the elements
        // are copied into a new ArrayList.
        return ArrayList<T>(list!!)
    }

    /**
     * json字符串转类
     */
    fun <T> stringToClass(s: String?, c: Class<T>?): T? {
        val gson = Gson()
        return gson.fromJson(s, c)
    }

    fun toJson(`object`: Any?): String {
        // A null object gives an empty string instead of Gson's "null" text.
        return if (`object` == null) {
            ""
        } else Gson().toJson(Preconditions.checkNotNull(`object`))
    }
}

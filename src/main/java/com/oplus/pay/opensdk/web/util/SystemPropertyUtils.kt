/*
 * Reads Android system properties by reflection on the hidden SystemProperties.get(key, default)
 * method; each function swallows every failure and returns a fallback instead.
 */
package com.oplus.pay.opensdk.web.util

/**
 * 读取系统属性，读取失败时返回空字符串
 */
fun getSystemProperty(key: String): String {
    var ret = ""
    try {
        // Any Throwable from lookup, invocation or cast leaves ret empty, so an unset key and a
        // failed read both return an empty string.
        ret = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String::class.java, String::class.java)
            .invoke(null, key, "") as String
    } catch (ex: Throwable) {
    }
    return ret
}

/**
 * 获取某个系统属性值
 * @param key String  属性键
 * @param defaultValue String  给键值对的默认值
 */
fun getSystemPropertyOrDefault(key: String, defaultValue: String): String {
    var ret: String? = defaultValue
    try {
        // On any failure ret keeps defaultValue; a successful call returns the property, or
        // defaultValue when the key is unset.
        ret = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String::class.java, String::class.java)
            .invoke(null, key, defaultValue) as String
    } catch (ex: Throwable) {
    }
    return ret!!
}

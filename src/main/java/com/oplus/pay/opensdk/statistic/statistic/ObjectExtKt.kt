/*
 * Lets any object be turned into a JSON string through JsonSerializer.
 */
package com.oplus.pay.opensdk.statistic.statistic

fun Any.toJsonString(): String {
    return JsonSerializer.serialize(this)
}

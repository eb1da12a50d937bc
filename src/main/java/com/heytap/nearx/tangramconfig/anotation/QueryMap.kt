package com.heytap.nearx.tangramconfig.anotation

/**
 * The parameter is a Map of config field names to the values they must equal.
 */
@MustBeDocumented
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class QueryMap

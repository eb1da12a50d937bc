package com.heytap.nearx.tangramconfig.anotation

/**
 * The parameter is a Map of config field names to values they must contain.
 */
@MustBeDocumented
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class QueryLike

package com.heytap.nearx.tangramconfig.anotation

/**
 * The parameter must equal the config field fieldName.
 */
@MustBeDocumented
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class QueryName(val fieldName: String)

package com.heytap.nearx.tangramconfig.anotation

/**
 * The parameter is the result when the query matches nothing.
 */
@MustBeDocumented
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Default

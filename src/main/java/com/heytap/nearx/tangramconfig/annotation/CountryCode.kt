package com.heytap.nearx.tangramconfig.annotation

/**
 * The parameter is a country or region code, matched against the config field fieldName; an empty
 * argument takes the device's region.
 */
@MustBeDocumented
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class CountryCode(val fieldName: String)

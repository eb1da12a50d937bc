package com.heytap.nearx.tangramconfig.anotation

/**
 * The config code a method queries (on a config interface: the code of all its methods). With
 * nonull, a parameter marked @Default gives the result when nothing matches.
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Key(val configId: String = "", val nonull: Boolean = false)

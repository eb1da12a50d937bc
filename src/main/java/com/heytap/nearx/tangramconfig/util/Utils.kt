/*
 * Reflection helpers used when turning a service interface into calls. They reduce generic types
 * to classes and detect types that still hold type variables or wildcards. They also build
 * IllegalArgumentException messages that name the method and parameter at fault, and check that a
 * service type is a non-generic interface. Two small Android helpers sit alongside.
 */
package com.heytap.nearx.tangramconfig.util

import android.content.Context
import android.os.Looper
import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.Env
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/**
 * Reduces a type to its erased class: List<String> gives List, List<String>[] gives the class of
 * an empty List array, a type variable gives Object, and ? extends Number gives Number.
 */
fun getRawType(type: Type): Class<*> = when (type) {
    is Class<*> -> type
    is ParameterizedType -> type.rawType as Class<*>
    is GenericArrayType -> java.lang.reflect.Array.newInstance(getRawType(type.genericComponentType), 0).javaClass
    is TypeVariable<*> -> Any::class.java
    is WildcardType -> getRawType(type.upperBounds[0])
    else -> throw IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type ${type.javaClass.name}")
}

/**
 * For Map<String, ? extends Number>, index 1 returns Number and index 0 returns String; an index
 * outside the type arguments throws.
 */
fun getParameterUpperBound(index: Int, type: ParameterizedType): Type {
    val types = type.actualTypeArguments
    if (index < 0 || index >= types.size) {
        throw IllegalArgumentException("Index $index not in range [0,${types.size}) for $type")
    }
    val paramType = types[index]
    return if (paramType is WildcardType) paramType.upperBounds[0] else paramType
}

/**
 * A null, a type variable or a wildcard anywhere inside counts as unresolvable, so List<T> and
 * List<?> give true and Map<String, Integer> gives false.
 */
fun hasUnresolvableType(type: Type?): Boolean = when (type) {
    is Class<*> -> false
    is ParameterizedType -> type.actualTypeArguments.any { hasUnresolvableType(it) }
    is GenericArrayType -> hasUnresolvableType(type.genericComponentType)
    else -> true
}

@JvmName("typeHasUnresolvableType")
fun Type.hasUnresolvableType(): Boolean = hasUnresolvableType(this)

fun methodError(method: Method, message: String): IllegalArgumentException =
    method.methodError(null, message)

fun Method.methodError(cause: Throwable?, message: String, vararg args: Any?): IllegalArgumentException =
    IllegalArgumentException(
        String.format(message, *args) + "\n    for method " + declaringClass.simpleName + "." + name,
        cause
    )

/**
 * The index is zero-based but shown one-based: p = 0 appends "(parameter #1)".
 */
fun parameterError(method: Method, p: Int, message: String, vararg args: Any?): IllegalArgumentException =
    method.methodError(null, String.format(message, *args) + " (parameter #" + (p + 1) + ")")

@JvmName("methodParameterError")
fun Method.parameterError(p: Int, message: String, vararg args: Any?): IllegalArgumentException =
    parameterError(this, p, message, *args)

/**
 * Debug builds fail at once on a wrong config setup; release builds only log it.
 */
fun configError(message: String, env: Env, logger: Logger) {
    if (env.isDebug()) throw IllegalArgumentException(message)
    logger.error("CloudConfig", message)
}

fun Class<*>.validateServiceInterface() {
    require(isInterface) { "API declarations must be interfaces." }
    require(interfaces.isEmpty() || this.interfaces.all { it.typeParameters.isEmpty() }) {
        "API interfaces must not extend generic interfaces."
    }
    require(typeParameters.isEmpty()) { "Type parameters are unsupported on $name" }
}

fun Context.getStorageContext(): Context? = applicationContext

/**
 * A thread with no looper has a null looper, so it is never the main thread.
 */
fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

/*
 * Turns a reflected interface method into a MethodParams record holding its config id, the method
 * and one optional handler per parameter. The Builder first reads the method-level Key annotation,
 * falling back to the declaring class info from TangramConfigCtrl, and reconciles the config type
 * stored on that id's trace. It then walks the parameters, mapping Default, QueryName, QueryMap
 * and QueryLike annotations to ParameterHandler instances and passing any other annotation to the
 * controller. Validation failures throw at build time, so a bad declaration fails when the method
 * is parsed.
 */
package com.heytap.nearx.tangramconfig.bean

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.anotation.Default
import com.heytap.nearx.tangramconfig.anotation.Key
import com.heytap.nearx.tangramconfig.anotation.QueryLike
import com.heytap.nearx.tangramconfig.anotation.QueryMap
import com.heytap.nearx.tangramconfig.anotation.QueryName
import com.heytap.nearx.tangramconfig.proxy.ParameterHandler
import com.heytap.nearx.tangramconfig.util.getParameterUpperBound
import com.heytap.nearx.tangramconfig.util.getRawType
import com.heytap.nearx.tangramconfig.util.hasUnresolvableType
import com.heytap.nearx.tangramconfig.util.methodError
import com.heytap.nearx.tangramconfig.util.parameterError

import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * moduleId carries the resolved config id; parameterHandlers is indexed by parameter position,
 * with null where a parameter has no recognized annotation.
 */
class MethodParams private constructor(
        internal val moduleId: String,
        internal val method: Method,
        internal val parameterHandlers: Array<ParameterHandler<Any>?>?
) {
    companion object {
        /**
         * Each call builds a fresh Builder, so no parse state is shared between methods.
         */
        fun parseAnnotations(ccfit: TangramConfigCtrl, method: Method): MethodParams {
            return Builder(ccfit, method).build()
        }

    }

    class Builder(private val ccfit: TangramConfigCtrl, private val method: Method) {
        private var parameterHandlers: Array<ParameterHandler<Any>?>? = null
        private val methodAnnotations = method.annotations
        private val parameterAnnotationsArray = method.parameterAnnotations
        /**
         * If the generic types cannot be read, the empty array makes
         * parseParameterHandlerAnnotation leave every handler null instead of failing.
         */
        private val parameterTypes: Array<Type> = try {
            method.genericParameterTypes
        } catch (ignored: Exception) {
            emptyArray()
        }

        /**
         * 处理方法注解
         */
        private fun parseMethodAnnotation(): Pair<String, Boolean> {
            var configId = ""
            // -1 marks that no Key annotation was seen; a Key sets it to 0, so only the
            // class-level fallback can supply a positive type.
            var type = -1
            var nonull = false
            methodAnnotations.forEach {
                if (it is Key) {
                    if (configId.isNotBlank()) {
                        throw methodError(method, "unsupport duplicate Key annotation")
                    }
                    configId = it.configId
                    nonull = it.nonull
                    type = 0
                }
            }
            // Without a usable Key id, the id from the declaring class info is used, and a blank
            // result from both throws.
            configId = if (configId.isBlank()) ccfit.innerConfigInfo(method.declaringClass).first else configId
            if (configId.isBlank()) {
                throw IllegalArgumentException("Key method annotation is required.")
            }
            val trace = ccfit.trace(configId)
            val t = if (type == -1) ccfit.innerConfigInfo(method.declaringClass).second else type
            // Example: with no Key, a class type of 2 and a trace type of 0, the trace becomes 2;
            // with a Key, t is 0, so an unset trace becomes 1 with a warning; a trace already at 3
            // against t of 2 only logs a warning and keeps 3.
            trace.configType.run {
                if (this == 0) {
                    if (t > 0) {
                        trace.configType = t
                    } else {
                        trace.configType = 1
                        ccfit.logger.warn("MethodParams", "ConfigType类型未设置!....请检查Type类型参数设置! ")
                    }
                } else if (this != t) {
                    ccfit.logger.warn("MethodParams", "@Config注解设置Type与Trace中的type类型不一致.ConfigTrace configType：$this" + "  Config configType：$t")
                }
            }
            return Pair(configId, nonull)

        }

        private fun parseParameter(
                p: Int, parameterType: Type, annotations: Array<Annotation>?): ParameterHandler<Any>? {
            // A null or empty annotation array yields no handler.
            if (annotations?.isEmpty() != false) return null
            var result: ParameterHandler<Any>? = null
            annotations.forEach {
                // Annotations that map to no handler are skipped, so only recognized ones count
                // toward the one-per-parameter limit.
                val annotation = parseParameterAnnotation(p, parameterType, annotations, it)
                        ?: return@forEach

                if (result != null) {
                    throw parameterError(method, p,
                            "Multiple annotations found, only one allowed.")
                }
                result = annotation
            }

            return result
        }

        /**
         * Accepts only Map types whose resolved key type is String; for example Map<String, Int>
         * passes, while Map<Int, String> or a raw Map throws.
         */
        private fun checkAnnotationParamenter(p: Int, type: Type) {
            validateResolvableType(p, type)
            val rawType = getRawType(type)
            if (Map::class.java.isAssignableFrom(rawType)) {

                val mapType = Util.getSupertype(type, rawType, Map::class.java)

                if (mapType !is ParameterizedType) {
                    throw parameterError(method, p,
                            "Map must include generic types (e.g., Map<String, String>)")
                }

                val keyType = getParameterUpperBound(0, mapType)
                if (String::class.java != keyType) {
                    throw parameterError(method, p,
                            "@QueryMap or @QueryLike keys must be of type String: " + keyType)
                }
            } else {
                throw parameterError(method, p,
                        "@QueryMap or @QueryLike parameter type must be Map.")
            }
        }

        private fun parseParameterAnnotation(
                p: Int,
                type: Type,
                annotations: Array<Annotation>,
                annotation: Annotation
        ): ParameterHandler<Any>? {
            return when (annotation) {
                is Default -> {
                    validateResolvableType(p, type)
                    ParameterHandler.DefaultValue(method, p)
                }
                is QueryName -> {
                    validateResolvableType(p, type)
                    val name = annotation.fieldName
                    ParameterHandler.QueryName<Any>(method, p, name)
                }
                is QueryMap -> {
                    checkAnnotationParamenter(p, type)

                    ParameterHandler.QueryMap<Any>(method, p)
                }
                is QueryLike -> {
                    checkAnnotationParamenter(p, type)

                    ParameterHandler.QueryLike<Any>(method, p)
                }
                else -> ccfit.parseParamsHandler(method, p, type, annotations, annotation)

            }
        }

        private fun parseParameterHandlerAnnotation(nonull: Boolean) {
            val parameterCount = parameterAnnotationsArray.size
            // Sized from the annotation array, so it has one slot per declared parameter.
            parameterHandlers = arrayOfNulls(parameterCount)
            var defaultValue: ParameterHandler<Any>? = null
            for (p in 0 until parameterCount) {

                if (parameterHandlers != null && parameterTypes.isNotEmpty()) {
                    parameterHandlers!![p] = parseParameter(p, parameterTypes[p], parameterAnnotationsArray[p])

                    // At most one parameter may carry Default; a second one throws.
                    if (parameterHandlers!![p] is ParameterHandler.DefaultValue) {
                        if (defaultValue != null) {
                            throw methodError(method, "unspport duplicate default annotation")
                        }
                        defaultValue = parameterHandlers!![p]

                    }
                }

            }
            // A Key with nonull set requires a Default parameter to exist.
            if (nonull && defaultValue == null) {
                throw methodError(method, "you must annotate at least one param with @Default if you want a default value")
            }
        }

        private fun validateResolvableType(p: Int, type: Type?) {
            if (hasUnresolvableType(type)) {
                throw parameterError(method, p,
                        "Parameter type must not include a type variable or wildcard: %s", type)
            }
        }

        /**
         * Method annotations are parsed first because their nonull flag drives the Default check
         * in the parameter pass.
         */
        fun build(): MethodParams {
            val (config, nonull) = parseMethodAnnotation()
            parseParameterHandlerAnnotation(nonull)
            return MethodParams(config, method, parameterHandlers)
        }
    }
}

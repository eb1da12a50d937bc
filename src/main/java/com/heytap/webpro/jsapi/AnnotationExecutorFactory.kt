/*
 * Turns a JS API name into an executor by finding a matching annotated method on the fragment's
 * class chain and calling it through reflection. The executor carries the method's uiThread flag.
 * The factory returns null when nothing matches, so the caller can try other sources.
 */
package com.heytap.webpro.jsapi

import com.heytap.webpro.annotation.JsApi
import java.lang.reflect.Method

/**
 * Builds executors from the fragment's own methods marked with [JsApi] and taking
 * (JsApiObject, IJsApiCallback).
 */
internal class AnnotationExecutorFactory(private val fragment: IJsApiFragment) {

    /**
     * The method is looked up again on each call; any exception the method throws reaches the
     * caller wrapped in an InvocationTargetException.
     */
    fun createJsApiExecutor(name: String): ExecutorInfo? {
        val method = findMethod(name) ?: return null
        val jsApi = method.getAnnotation(JsApi::class.java)
        val executor = object : IJsApiExecutor {
            override fun execute(fragment: IJsApiFragment, apiArguments: JsApiObject, callback: IJsApiCallback) {
                method.invoke(fragment, apiArguments, callback)
            }
        }
        return ExecutorInfo(executor, jsApi.uiThread)
    }

    private fun findMethod(name: String): Method? {
        var type: Class<*>? = fragment.javaClass
        // Walks from the fragment's runtime class up to, but not including, Object; the first
        // match wins, so a subclass method hides a superclass method with the same name.
        while (type != null && type != Any::class.java) {
            for (method in type.declaredMethods) {
                val jsApi = method.getAnnotation(JsApi::class.java) ?: continue
                val params = method.parameterTypes
                // Parameter types must equal these two classes exactly; a method declared with
                // subtypes or supertypes is skipped.
                if (name == fullName(jsApi) && params.size == 2
                    && params[0] == JsApiObject::class.java && params[1] == IJsApiCallback::class.java
                ) {
                    // declaredMethods includes private methods, so access is opened before they
                    // are invoked.
                    method.isAccessible = true
                    return method
                }
            }
            type = type.superclass
        }
        return null
    }

    private fun fullName(jsApi: JsApi): String {
        // Product "user" with method "getInfo" gives "user.getInfo"; an empty product gives just
        // "getInfo".
        return if (jsApi.product.isEmpty()) jsApi.method else jsApi.product + "." + jsApi.method
    }
}

package com.oplus.nearx.cloudconfig.proxy

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.ServiceCallAdapter
import java.lang.reflect.Method

/** Puts a service method's annotated argument into the query's column = value conditions. */
fun interface CallAdapter<H> {
    fun apply(query: MutableMap<String, String>, value: H?)
}

/**
 * Runs one method of a config service: the annotated arguments become query conditions, as do the
 * entries of a Map argument, and the call adapter turns the config's data into the return type.
 */
class ModuleService<T> private constructor(
    private val ctrl: CloudConfigCtrl,
    private val method: Method,
    private val adapter: ServiceCallAdapter<*, *>,
    private val handlers: List<CallAdapter<Any>?>
) {
    @Suppress("UNCHECKED_CAST")
    fun invoke(configId: String?, args: Array<Any>): T? {
        val query = LinkedHashMap<String, String>()
        args.forEachIndexed { index, arg ->
            val handler = handlers.getOrNull(index)
            if (handler != null) handler.apply(query, arg)
            else if (arg is Map<*, *>) arg.forEach { (key, value) -> query[key.toString()] = value.toString() }
        }
        val (code, type) = ctrl.getConfigInfo(method.declaringClass)
        return adapter.adapt(configId?.takeIf { it.isNotEmpty() } ?: code, type, query, args) as T?
    }

    companion object {
        fun <T> create(ctrl: CloudConfigCtrl, method: Method): ModuleService<T> {
            require(method.returnType != Void.TYPE) { "$method: service methods cannot return void" }
            val handlers = method.parameterAnnotations.mapIndexed { index, annotations ->
                annotations.firstNotNullOfOrNull {
                    ctrl.getProxyCallAdapter<Any>(method, index, method.genericParameterTypes[index], method.annotations, it)
                }
            }
            return ModuleService(ctrl, method, ctrl.getCallAdapter(method.genericReturnType, method.annotations), handlers)
        }
    }
}

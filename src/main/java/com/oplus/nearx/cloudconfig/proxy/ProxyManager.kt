/*
 * ProxyManager creates dynamic proxies for service interfaces and sends each interface method call
 * to a ModuleService built from the CloudConfigCtrl, while FileService types get one lazily built
 * FileServiceImpl instead. It also maps each service class to a config id and type pair, which
 * comes from registerConfigId or from the class's ConfigParser (or the default parser) and is
 * cached on first lookup. Annotation parsers are kept in the order they were added, and the first
 * one that supports an annotation supplies the CallAdapter. clearCaches resets the method cache,
 * the annotation parsers and the per-class parsers but keeps the stored config pairs.
 */
package com.oplus.nearx.cloudconfig.proxy

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.Env
import com.oplus.nearx.cloudconfig.api.ConfigParser
import com.oplus.nearx.cloudconfig.api.ConfigRegistry
import com.oplus.nearx.cloudconfig.api.FileService
import com.oplus.nearx.cloudconfig.impl.FileServiceImpl
import com.oplus.nearx.cloudconfig.util.CloudConfigUtils
import com.oplus.common.Logger
import parser.AnnotationParser
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

internal class ProxyManager(private val cloudConfigCtrl: CloudConfigCtrl) : ConfigParser,
    ConfigRegistry {
    /**
     * Keyed by Method, so each interface method gets one ModuleService that is shared by every
     * proxy of that interface.
     */
    private val methodCache = ConcurrentHashMap<Method, ModuleService<Any>>()

    private val annotationParsers: CopyOnWriteArrayList<AnnotationParser> =
        CopyOnWriteArrayList<AnnotationParser>()

    private val configParsers: MutableMap<Class<*>, ConfigParser> =
        ConcurrentHashMap<Class<*>, ConfigParser>()

    /**
     * The first pair stored for a class stays in place, and clearCaches does not remove it.
     */
    private val configIds: MutableMap<Class<*>, Pair<String, Int>> =
        ConcurrentHashMap<Class<*>, Pair<String, Int>>()

    private val fileService: FileServiceImpl by lazy { FileServiceImpl(cloudConfigCtrl, cloudConfigCtrl.logger) }

    /**
     * Returns a stored pair if there is one, otherwise asks the class's parser or the default
     * parser and stores that answer; for example, after registerConfigId(Foo, "abc", 0) this
     * returns ("abc", 0) without asking any parser.
     */
    override fun getConfigPair(service: Class<*>): Pair<String, Int> {
        return configIds.containsKey(service)
            .let {
                if (it) configIds[service] as Pair<String, Int>
                else configParsers[service].let { parser ->
                    (parser ?: ConfigParser.defaultParser()).getConfigPair(service)
                }.apply { configIds[service] = this }
            }
    }

    override fun registerConfigParsers(
        configParser: ConfigParser?,
        apiEnv: Env,
        logger: Logger,
        vararg clazz: Class<*>
    ) {
        // Inside apply, getConfigPair resolves to the custom parser's method, so each class is
        // checked with that parser; an empty code is only logged and registration still goes on.
        configParser?.apply {
            clazz.forEach {
                val configCode: String? = getConfigPair(it).first
                if (configCode.isNullOrEmpty()) {
                    CloudConfigUtils.log(
                        "custom configParser ${it.name} configCode must not be null or empty !!!",
                        apiEnv, logger
                    )
                }
            }
        }

        // A class that already has a parser keeps it, so later calls cannot replace it; a null
        // configParser registers the default parser.
        clazz.filter { !configParsers.containsKey(it) }.forEach {
            configParsers[it] =
                configParser ?: ConfigParser.defaultParser()
        }
    }

    fun clearCaches() {
        methodCache.clear()
        annotationParsers.clear()
        configParsers.clear()
    }

    /**
     * Synchronized so that two threads missing the cache for the same method do not build two
     * ModuleService instances.
     */
    @Synchronized
    private fun createServiceMethod(method: Method): ModuleService<Any> {
        return methodCache[method] ?: ModuleService.create<Any>(
            cloudConfigCtrl,
            method
        ).apply { methodCache[method] = this }
    }

    fun <T> newProxy(service: Class<T>, resv: String? = null, configType: Int = 1): T {
        CloudConfigUtils.checkServiceInterface(service)

        // Any interface assignable to FileService, subinterfaces included, gets the shared
        // fileService rather than a proxy.
        if (FileService::class.java.isAssignableFrom(service)) {
            @Suppress("UNCHECKED_CAST")
            return fileService as T
        }

        @Suppress("UNCHECKED_CAST")
        return Proxy.newProxyInstance(
            service.classLoader, arrayOf(service),
            object : InvocationHandler {
                // Reflection passes null args for methods without parameters, and this empty array
                // is used in their place.
                val emptyArgs = arrayOf<Any>()

                @Throws(Throwable::class)
                override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any? {
                    // Methods declared by Object, such as equals, hashCode and toString, are
                    // answered here rather than routed to a ModuleService; equals compares the
                    // proxy itself and the others are invoked on this handler, so proxies get
                    // identity semantics.
                    if (method.declaringClass == Any::class.java) {
                        if (method.name == "equals") return proxy === args?.get(0)
                        return method(this, *(args ?: emptyArgs))
                    }
                    // Every other method call goes to its cached ModuleService together with the
                    // resv given to newProxy.
                    return createServiceMethod(method).invoke(resv, args ?: emptyArgs)
                }
            }) as T
    }

    fun <H> getCallAdapter(
        method: Method,
        index: Int,
        type: Type,
        annotations: Array<Annotation>,
        annotation: Annotation
    ): CallAdapter<H>? {
        // Returns null when no parser supports the annotation.
        return annotationParsers.firstOrNull {
            it.supports(annotation)
        }?.createCallAdapter(
            cloudConfigCtrl, method, index, type, annotations, annotation
        )
    }

    fun addAnnotationParser(annotationParser: AnnotationParser) {
        // A parser equal to one already in the list is not added again.
        if (!annotationParsers.contains(annotationParser)) {
            annotationParsers.add(annotationParser)
        }
    }

    fun registerConfigId(service: Class<*>, configId: String, configType: Int = 0) {
        if (!configIds.containsKey(service)) {
            configIds[service] = Pair(configId, configType)
        } else {
            cloudConfigCtrl.logger.warn(
                "ProxyManager",
                "you have already registered $service, ${configIds[service]}"
            )
        }
    }

    /**
     * Java callers see this getter as fileServiceImpl().
     */
    @JvmName("fileServiceImpl")
    fun getFileService(): FileServiceImpl = fileService
}

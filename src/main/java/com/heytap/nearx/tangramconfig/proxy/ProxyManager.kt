/*
 * Builds dynamic proxies for config service interfaces and works out each interface's config id
 * and version. A call on a proxy goes through its handler to loadServiceMethod, which parses the
 * method once into a ServiceMethod and caches it. That ServiceMethod then runs with the configId
 * the proxy was built with. Config info for a class comes from registerConfigInfo, a registered
 * ConfigParser, or ConfigParser.DEFAULT, and the first answer found is cached for good.
 */
package com.heytap.nearx.tangramconfig.proxy

import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.anotation.AnnotationParser
import com.heytap.nearx.tangramconfig.api.ConfigParser
import com.heytap.nearx.tangramconfig.api.FileService
import com.heytap.nearx.tangramconfig.api.IConfigParserRegister
import com.heytap.nearx.tangramconfig.impl.FileServiceImpl
import com.heytap.nearx.tangramconfig.util.configError
import com.heytap.nearx.tangramconfig.util.validateServiceInterface
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ProxyManager(private val cloudConfigCtrl: TangramConfigCtrl) : ConfigParser,
    IConfigParserRegister {

    /**
     * Keyed by the reflected Method, so each interface method is parsed at most once until clear()
     * runs.
     */
    private val serviceMethodCache = ConcurrentHashMap<Method, ServiceMethod<Any>>()
    /**
     * Order matters: parseParamsHandler picks the first parser that supports an annotation, so
     * earlier registrations win.
     */
    private val parameterAnnotationHandlers = CopyOnWriteArrayList<AnnotationParser>()
    private val configParserMap = ConcurrentHashMap<Class<*>, ConfigParser>()
    /**
     * Filled both by registerConfigInfo and by configInfo lookups; clear() does not empty it.
     */
    private val configServiceCache = ConcurrentHashMap<Class<*>, Pair<String, Int>>()
    /**
     * One shared instance, created on first use and returned whenever newProxy is asked for a
     * FileService type.
     */
    internal val fileService: FileServiceImpl by lazy {
        FileServiceImpl(cloudConfigCtrl, cloudConfigCtrl.logger)
    }

    /**
     * Synchronized so two threads hitting the same uncached method do not both parse it; a cache
     * hit still takes the lock.
     */
    @Synchronized
    private fun loadServiceMethod(method: Method): ServiceMethod<Any> {
        return serviceMethodCache[method] ?: let {
            ServiceMethod.parseAnnotations<Any>(cloudConfigCtrl, method).also {
                serviceMethodCache[method] = it
            }
        }
    }

    fun clear() {
        serviceMethodCache.clear()
        parameterAnnotationHandlers.clear()
        configParserMap.clear()
    }

    /**
     * A cached entry wins, whether it came from registerConfigInfo or an earlier call, so a parser
     * registered after the first lookup for that class is not consulted.
     */
    override fun configInfo(service: Class<*>): Pair<String, Int> {
        return if (configServiceCache.containsKey(service)) {
            configServiceCache[service]!!
        } else {
            (configParserMap[service] ?: ConfigParser.DEFAULT).configInfo(service).also {
                configServiceCache[service] = it
            }
        }
    }

    /**
     * configId is captured by the handler and passed to every service method call made on this
     * proxy.
     */
    internal fun <T> newProxy(
        service: Class<T>,
        configId: String? = null,
        version: Int = 1
    ): T {
        service.validateServiceInterface()
        // Any interface that is FileService or extends it gets the shared fileService instead of a
        // new proxy.
        if (FileService::class.java.isAssignableFrom(service)) {
            return fileService as T
        }
        return Proxy.newProxyInstance(
            service.classLoader,
            arrayOf<Class<*>>(service),
            object : InvocationHandler {
                private val emptyArgs = arrayOf<Any>()
                override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any? {
                    // Methods declared on Object are answered here rather than parsed as service
                    // methods; equals compares the proxy itself, the others run on the handler.
                    if (method.declaringClass == Any::class.java) {
                        // equals is identity of the proxy: p.equals(p) is true, and any other
                        // argument, including null, gives false.
                        if (method.name == "equals") return proxy === args?.get(0)
                        return method.invoke(this, *(args ?: emptyArgs))
                    }
                    // A call with no arguments passes an empty array, so ServiceMethod.invoke
                    // never receives null args.
                    return loadServiceMethod(method).invoke(configId, args ?: emptyArgs)
                }
            }) as T
    }

    fun <H> parseParamsHandler(
        method: Method, index: Int,
        type: Type, annotations: Array<Annotation>, annotation: Annotation
    ): ParameterHandler<H>? {
        // Returns null when no registered parser supports the annotation.
        val parser = parameterAnnotationHandlers.firstOrNull { it.isSupport(annotation) }
        return parser?.parseParamAnnotationHandler<H>(
            cloudConfigCtrl,
            method, index, type, annotations, annotation
        )
    }

    fun registerAnnotationParser(annotationParser: AnnotationParser) {
        // A parser equal to one already registered is ignored, so the original keeps its place in
        // the lookup order.
        if (!parameterAnnotationHandlers.contains(annotationParser)) {
            parameterAnnotationHandlers.add(annotationParser)
        }
    }

    fun registerConfigInfo(
        service: Class<*>,
        configId: String,
        version: Int = 0
    ) {
        // First registration wins; a later call for the same class only logs a warning and keeps
        // the old pair.
        if (!configServiceCache.containsKey(service)) {
            configServiceCache[service] = Pair(configId, version)
        } else {
            cloudConfigCtrl.logger.w(
                "ProxyManager",
                "you have already registered $service, ${configServiceCache[service]}"
            )
        }
    }

    override fun registerConfigParser(
        parser: ConfigParser?,
        apiEnv: Env,
        logger: Logger,
        vararg clazz: Class<*>
    ) {
        // Each class is checked against the given parser before any mapping is stored; a null or
        // empty config code is reported through configError with apiEnv and logger.
        parser?.also { configParser ->
            clazz.forEach {
                configParser.configInfo(it).first.orEmpty().also { configCode ->
                    if (configCode.isEmpty()) {
                        configError("custom configParser ${it.name} configCode must not be null or empty !!!", apiEnv, logger)
                    }
                }
            }
        }
        // A class already mapped keeps its parser; with a null parser, unmapped classes get
        // ConfigParser.DEFAULT.
        for (cls in clazz) {
            if (!configParserMap.containsKey(cls)) {
                configParserMap[cls] = parser ?: ConfigParser.DEFAULT
            }
        }
    }
}

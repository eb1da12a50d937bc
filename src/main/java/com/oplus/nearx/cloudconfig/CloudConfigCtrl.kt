/*
 * Builds and caches one cloud-config controller per device type, then serves typed config proxies
 * and keeps their data current. Builder.build checks settings, reuses a live controller from the
 * weak-reference instance map or constructs one, registers components in the service registry, and
 * only then calls init. init schedules local config validation that sets the initialized flag.
 * Proxies come from ProxyManager, and their return types go through the call-adapter and converter
 * factory chains. Providers are created per config id into providerCache, and update requests are
 * throttled through lastRequestTime.
 */
package com.oplus.nearx.cloudconfig

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.oplus.common.LogLevel
import com.oplus.nearx.cloudconfig.api.AreaCode
import com.oplus.nearx.cloudconfig.api.AreaHost
import com.oplus.nearx.cloudconfig.api.ByteSource
import com.oplus.nearx.cloudconfig.api.CloudConfigApi
import com.oplus.nearx.cloudconfig.api.CloudConfigListener
import com.oplus.nearx.cloudconfig.api.ConfigParser
import com.oplus.nearx.cloudconfig.api.Converter
import com.oplus.nearx.cloudconfig.api.DataProvider
import com.oplus.nearx.cloudconfig.api.DefaultStatisticHandler
import com.oplus.nearx.cloudconfig.api.NetworkStateHelper
import com.oplus.nearx.cloudconfig.api.RequestProvider
import com.oplus.nearx.cloudconfig.api.ExceptionHandler
import com.oplus.nearx.cloudconfig.api.ServiceCallAdapter
import com.oplus.nearx.cloudconfig.api.StateListener
import com.oplus.nearx.cloudconfig.api.StatisticHandler
import com.oplus.nearx.cloudconfig.bean.ConfigEntity
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.CoreEntity
import com.oplus.nearx.cloudconfig.datasource.DataSourceManager
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.device.DeviceParams
import com.oplus.nearx.cloudconfig.device.DeviceType
import com.oplus.nearx.cloudconfig.device.MatchConditions
import com.oplus.nearx.cloudconfig.device.MatchConditionsFactory
import com.oplus.nearx.cloudconfig.impl.BlobProvider
import com.oplus.nearx.cloudconfig.impl.ConverterDefaults
import com.oplus.nearx.cloudconfig.impl.DefaultCallAdapters
import com.oplus.nearx.cloudconfig.impl.EntityDBProvider
import com.oplus.nearx.cloudconfig.impl.FileProvider
import com.oplus.nearx.cloudconfig.impl.FileServiceImpl
import com.oplus.nearx.cloudconfig.impl.UrlAreaHost
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.cloudconfig.proxy.CallAdapter
import com.oplus.nearx.cloudconfig.proxy.ProxyManager
import com.oplus.nearx.cloudconfig.receiver.NetStateChangeReceiver
import com.oplus.nearx.cloudconfig.retry.DefaultRetryPolicy
import com.oplus.nearx.cloudconfig.retry.RetryPolicy
import com.oplus.nearx.cloudconfig.util.CloudLogs
import com.oplus.nearx.net.ICloudHttpClient
import com.oplus.nearx.net.INetworkCallback
import com.oplus.common.Logger
import parser.AnnotationParser
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min

/**
 * The constructor is private, so Builder.build is the only creator; it passes the application
 * context and a statisticRatio already clamped to 1..100.
 */
class CloudConfigCtrl private constructor(
    val context: Context,
    private val env: Env,
    val logger: Logger,
    statisticRatio: Int,
    private val dataProviderFactory: DataProvider.Factory<*>,
    private val entityConverterFactory: Converter.EntityFactory,
    private val callAdapterFactories: CopyOnWriteArrayList<ServiceCallAdapter.Factory>,
    private val localConfigs: MutableList<ByteSource>,
    private val defaultConfigs: List<Class<*>>,
    private val productId: String,
    configRootDir: String,
    private val matchConditions: MatchConditions,
    private val fireUntilFetched: Boolean = false,
    private val networkChangeUpdateSwitch: Boolean = false,
) : CloudConfigApi, CloudConfigListener {
    companion object {
        /**
         * notifyUpdate uses this 90000 ms window through canRequestGateway.
         */
        const val MIN_GATEWAY_INTERVAL_MS = 1000 * 90 /* 90 second */
        /**
         * checkUpdate and updateIfAllowed use this 120000 ms window through shouldCheckUpdate.
         */
        const val MIN_CHECK_INTERVAL_MS = 1000 * 120 /* 120 second */

        /**
         * Kotlin lazy with no mode argument is synchronized, so concurrent first calls to
         * instances() share one map.
         */
        private val ccMap = lazy(CcMapInitializer)

        /**
         * Values are weak references, so a controller that nothing else holds can be collected;
         * build then finds a null referent and constructs a fresh controller for that device type.
         */
        fun instances(): ConcurrentHashMap<DeviceType, WeakReference<CloudConfigCtrl>> = ccMap.value
    }

    /**
     * Holds a single factory, so findConverter has only one candidate, and getConverter never
     * passes a skipPast.
     */
    private val converterFactories = listOf(ConverterDefaults.converterFactory())

    private val proxyManager = ProxyManager(this)

    private val serviceRegistry = ServiceRegistry()

    /**
     * Keyed by config id. getOrCreateProvider fills it, onConfigChecked and isConfigEnabled read
     * it, and destroy clears it.
     */
    private val providerCache = ConcurrentHashMap<String, DataProvider<*>>()

    private val dirConfig =
        DirConfig(context, env, productId, configRootDir, matchConditions.toString(), logger, networkChangeUpdateSwitch)

    internal val dataSourceManager = DataSourceManager.create(this, productId, statisticRatio, dirConfig, matchConditions)

    /**
     * Lazy, so the receiver is built only when networkChangeUpdateSwitch is on, because init and
     * destroy touch it only under that flag.
     */
    private val netStateReceiver by lazy { NetStateChangeReceiver(this, dirConfig) }


    /**
     * Starts at 0, so the first check passes both intervals; only a successful forceUpdate moves
     * it.
     */
    private var lastRequestTime: Long = 0

    internal val initialized = AtomicBoolean(false)
    val isFireUntilFetched: Boolean
        get() = fireUntilFetched

    val dataSourceState: StateListener
        get() = dataSourceManager.getConfigManager()
    val configStatus: Map<String, String>
        get() = matchConditions.conditionMap()
    val isInitialized: Boolean
        get() = initialized.get()

    @Deprecated(
        " use create(FileService::class.java)",
        ReplaceWith(" use create(FileService::class.java), this method will be remove on 2.4.0")
    )
    override fun fileService(): FileServiceImpl = proxyManager.getFileService()

    fun getConfigEntity(configCode: String): ConfigEntity = ConfigEntity.create(this, configCode)

    /**
     * The first element of the pair is used as the config code by init, registerDefaultConfigs and
     * isConfigEnabled.
     */
    @JvmName("innerConfigInfo")
    fun getConfigInfo(service: Class<*>): Pair<String, Int> = proxyManager.getConfigPair(service)

    /**
     * Passes retryState false, so the 120-second throttle always applies here.
     */
    override fun checkUpdate(): Boolean = updateIfAllowed(false)

    // ******************************************* ctrl ****************************************** //
    private fun init() {
        // getComponent returns null if no AreaHost was registered, hence the safe call; build
        // registers it before calling init.
        val areaHost = getComponent(AreaHost::class.java)
        areaHost?.attach(this)
        // Registration depends on the same flag that guards unregisterReceiver in destroy, which
        // keeps the two calls paired.
        if (networkChangeUpdateSwitch) {
            NetworkStateHelper.attach(context)
            context.registerReceiver(netStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        // initialized becomes true once InitStateListener has run on the Scheduler. Until then
        // refreshConfigIfReady does nothing and getOrCreateProvider skips its refresh.
        Scheduler.execute {
            // loads the bundled and default configs, then marks this instance ready
            dataSourceManager.validateLocalConfigs(context, localConfigs, defaultConfigs.map { getConfigInfo(it).first }, InitStateListener(this))
        }
    }

    /**
     * Reached when build reuses a cached controller. Null or empty input returns before any
     * update; otherwise the codes are added and a throttled checkUpdate follows.
     */
    private fun registerDefaultConfigs(configs: Array<out Class<*>>?) {
        if (configs.isNullOrEmpty()) {
            return
        }
        dataSourceManager.registerDefaultConfigs(configs.map { getConfigInfo(it).first })
        checkUpdate()
    }

    @JvmName("innerForceUpdate")
    internal fun forceUpdate(keyList: List<String> = CopyOnWriteArrayList()): Boolean {
        // lastRequestTime moves only on a true result, so a failed request does not block the next
        // attempt for 120 seconds.
        return dataSourceManager.requestUpdate(context, keyList).also {
            if (it) {
                lastRequestTime = System.currentTimeMillis()
            }
        }
    }

    private fun shouldCheckUpdate(retryState: Boolean): Boolean {
        // Example: lastRequestTime 1000000 and now 1100000 gives 100000 ≤ 120000, so it returns
        // false with a warning; retryState true skips the throttle.
        return if (System.currentTimeMillis() - lastRequestTime <= MIN_CHECK_INTERVAL_MS && !retryState) {
            logWarn(
                "you has already requested in last 120 seconds [Gateway version checker] from CheckUpdate",
                "Update($productId)",
            )
            false
        } else true
    }

    private fun canRequestGateway(): Boolean {
        // The comparison is strict: exactly 90000 ms since the last request is still rejected.
        return if (System.currentTimeMillis() - lastRequestTime > MIN_GATEWAY_INTERVAL_MS) true
        else run {
            logWarn(
                "you has already requested in last 90 seconds [Gateway version checker] form Gateway",
                "Update($productId)",
            )
            false
        }
    }

    fun updateIfAllowed(retryState: Boolean): Boolean {
        // Short-circuit order: no network means no throttle log and no request, and forceUpdate
        // runs only after both checks pass.
        return isNetworkAvailable() && shouldCheckUpdate(retryState) && forceUpdate()
    }

    fun <T> create(service: Class<T>, configId: String, configType: Int): T {
        // An empty configId only logs an error and skips registration; a proxy is still returned.
        if (configId.isNotEmpty()) {
            proxyManager.registerConfigId(service, configId, configType)
        } else {
            logger.error("Create", "create方法中配置项config_code 参数没有设置，请检查设置...")
        }
        return proxyManager.newProxy(service, configId, configType)
    }

    @Suppress("UNCHECKED_CAST")
    private fun findCallAdapter(
        skipPast: ServiceCallAdapter.Factory?, returnType: Type,
        annotations: Array<Annotation>
    ): ServiceCallAdapter<*, *> {
        // Example: a skipPast at index 1 gives start 2. A skipPast missing from the list gives
        // indexOf -1, plus 1, so start is 0. Earlier factories therefore take priority.
        val start = skipPast?.let { callAdapterFactories.indexOf(it) }?.plus(1) ?: 0
        for (i in start until callAdapterFactories.size) {
            val adapter = callAdapterFactories[i].get(returnType, annotations, this)
            if (adapter != null) {
                return adapter
            }
        }

        // Reached only when every factory from start returned null. The message lists skipped and
        // tried factory classes, so callers never get a null adapter.
        val builder = StringBuilder("Could not locate call adapter for ").append(returnType)
            .append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (j in 0 until start) {
                builder.append("\n   * ").append(callAdapterFactories[j].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until callAdapterFactories.size) {
            builder.append("\n   * ").append(callAdapterFactories[i].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    fun getCallAdapter(returnType: Type, annotations: Array<Annotation>): ServiceCallAdapter<*, *> {
        return findCallAdapter(null, returnType, annotations)
    }

    /**
     * The return type is nullable, but findConverter throws IllegalArgumentException instead of
     * returning null when nothing matches.
     */
    fun <In, Out> getConverter(inType: Type, outType: Type): Converter<In, Out>? {
        return findConverter(null, inType, outType)
    }

    fun <H> getProxyCallAdapter(
        method: Method, index: Int, transportCallAdapterFactory: Type,
        methodAnnotations: Array<Annotation>, applicationAnnotation: Annotation
    ): CallAdapter<H>? {
        return proxyManager.getCallAdapter(
            method,
            index,
            transportCallAdapterFactory,
            methodAnnotations,
            applicationAnnotation
        )
    }


    private fun <In, Out> findConverter(
        skipPast: Converter.Factory?, inType: Type,
        outType: Type
    ): Converter<In, Out>? {
        val start = skipPast?.let { converterFactories.indexOf(it) }?.plus(1) ?: 0
        for (i in start until converterFactories.size) {
            (converterFactories[i].converter(this, inType, outType) as? Converter<In, Out>?)?.let { return it }
        }
        val builder = StringBuilder("Could not locate converter from ").append(inType)
            .append(" to ").append(outType).append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (j in 0 until start) {
                builder.append("\n   * ").append(converterFactories[j].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until converterFactories.size) {
            builder.append("\n   * ").append(converterFactories[i].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }


    private fun logWarn(obj: Any, tag: String = "CloudConfig") {
        logger.warn(tag, obj.toString())
    }

    private fun logInfo(obj: String) {
        logger.warn("CloudConfig", obj)
    }

    internal fun logDebug(obj: Any, tag: String = "CloudConfig") {
        logger.debug(tag, obj.toString())
    }

    fun addCallAdapterFactory(index: Int, entityAdapterFactory: ServiceCallAdapter.Factory) {
        // Duplicates are ignored. Example: with size 2, index 5 appends, while index -3 is clamped
        // to 0 and inserts in front, ahead of the default adapter.
        if (callAdapterFactories.contains(entityAdapterFactory)) {
            return
        }
        if (index >= callAdapterFactories.size) {
            callAdapterFactories.add(entityAdapterFactory)
        } else {
            callAdapterFactories.add(max(0, index), entityAdapterFactory)
        }
    }

    /**
     * Appends to the same list that the task scheduled in init passes to validateLocalConfigs.
     */
    fun addLocalConfig(iSource: ByteSource): CloudConfigCtrl {
        localConfigs.add(iSource)
        return this
    }

    fun <T> getEntityConverter(type: Type, annotations: Array<Annotation>): Converter<CoreEntity, T>? {
        return entityConverterFactory.entityConverter(type, annotations, this)
    }


    override fun <T> create(service: Class<T>): T {
        return proxyManager.newProxy(service)
    }

    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        // Without a registered ExceptionHandler, the exception is dropped.
        getComponent(ExceptionHandler::class.java)?.onUnexpectedException(msg, throwable)
    }

    override fun destroy() {
        // Providers and proxy caches are cleared before unregistering the receiver and stopping
        // updates.
        providerCache.clear()
        proxyManager.clearCaches()
        if (networkChangeUpdateSwitch) {
            context.unregisterReceiver(netStateReceiver)
        }
        dataSourceManager.stopUpdate()
    }

    override fun matchedConfigs(): Map<String, String> {
        return dataSourceManager.getMatchedConfigs()
    }

    override fun <T> getComponent(clazz: Class<T>): T? {
        return serviceRegistry.get(clazz)
    }

    override fun recordCustomEvent(context: Context, categoryId: String, eventId: String, map: Map<String, String>) {
        // Forwards with a fixed numeric id to the registered StatisticHandler; nothing is recorded
        // if none is registered.
        getComponent(StatisticHandler::class.java)?.recordCustomEvent(context, 20246, categoryId, eventId, map)
    }

    @Synchronized
    override fun onDimenChanged(dimen: Int) {
        // Synchronized with notifyUpdate, so a dimension change and its throttled check do not
        // interleave with a gateway-triggered update.
        dataSourceManager.setDimen(dimen)
        checkUpdate()
    }

    @Synchronized
    override fun notifyUpdate(version: Int) {
        logDebug("notify Update :productId $productId, new version $version")
        // Uses the 90-second gateway window, not the 120-second one. Example: local version 5,
        // pushed 6, last request 100 s ago leads to forceUpdate; pushed 5 does nothing.
        if (isNetworkAvailable() && canRequestGateway()) {
            if (version > dirConfig.productVersion()) {
                forceUpdate()
            }
        }
    }

    override fun productVersion(): Pair<String, Int> {
        return productId to dirConfig.productVersion()
    }

    /**
     * 配置改变监听
     */
    override fun onConfigChecked(configType: Int, configId: String, version: Int) {
        logDebug("onConfigChecked: NetWork configType:$configType, configId:$configId, version:$version", "ConfigState")
        // Types 1, 2 and 3 expect EntityDBProvider, FileProvider and BlobProvider. A missing or
        // mismatched cached provider is rebuilt with newEntity true, and a matching one is left as
        // is.
        when (configType) {
            1 -> {
                if (providerCache[configId] !is EntityDBProvider) {
                    getOrCreateProvider(configId, 1, true)
                }
            }

            2 -> {
                if (providerCache[configId] !is FileProvider) {
                    getOrCreateProvider(configId, 2, true)
                }
            }

            3 -> {
                if (providerCache[configId] !is BlobProvider) {
                    getOrCreateProvider(configId, 3, true)
                }
            }

            else -> {
                logDebug("NewWork excation configType：$configType,configId:$configId,version:$version", "ConfigCheck")
            }
        }
    }

    override fun isDebugMode(): Boolean {
        return env.isDebug()
    }

    override fun <T> regComponent(clazz: Class<T>, impl: T) {
        serviceRegistry.register(clazz, impl)
    }


    /**
     * network
     */
    fun isNetworkAvailable(): Boolean {
        (getComponent(INetworkCallback::class.java))?.let {
            return it.isNetworkAvailable()
        }
        // Without a registered INetworkCallback, the network counts as unavailable; build always
        // registers one.
        return false
    }

    fun getDataSourceDir(): String = matchConditions.configDir()

    fun setAnnotationParser(annotationParser: AnnotationParser) {
        proxyManager.addAnnotationParser(annotationParser)
    }

    //外部使用一次,内部初始化全部使用一次
    fun registerConfigParser(configParser: ConfigParser? = null, vararg clazz: Class<*>) {
        // A null parser or the default parser is skipped, so only custom parsers reach
        // proxyManager.
        configParser?.let {
            if (it == ConfigParser.defaultParser()) {
                return
            }
            proxyManager.registerConfigParsers(it, env, logger, *clazz)
        }
    }

    @Deprecated(" use registerConfigParser", ReplaceWith(" use registerConfigParser"))
    fun registerConfigParserDeprecated(configParser: ConfigParser? = null, vararg clazz: Class<*>) {
        registerConfigParser(configParser, *clazz)
    }

    fun getOrCreateProvider(configId: String, type: Int, newEntity: Boolean = false): DataProvider<*>? {
        // newEntity true bypasses the cache and replaces any existing entry for the id.
        return if (newEntity || !providerCache.containsKey(configId)) {
            var config = getConfigTrace(configId)
            config.run {
                // A config type of 0 on the trace is filled from the caller's type. A refresh is
                // asked for only after initialization and only when the trace reports needUpdate.
                if (configType() == 0) {
                    setConfigType(type)
                }
                if (initialized.get() && needUpdate()) {
                    refreshConfigIfReady(configId)
                }
            }
            val newProvider = dataProviderFactory.create(context, config)
            newProvider.also {
                // The observer forwards each trace change to this provider. The provider is also
                // added to the file service before it is cached.
                config.registerObserver { _ -> it.onConfigChanged(config) }
                proxyManager.getFileService().addProvider(it)
                providerCache[configId] = it
            }
        } else {
            providerCache[configId]
        }
    }

    fun refreshConfigIfReady(configId: String) {
        // Before initialization this does nothing, so early provider creation cannot start network
        // checks.
        if (!initialized.get()) {
            return
        }
        // Passes the current network availability along with the config id.
        dataSourceManager.checkUpdate(context, configId, isNetworkAvailable())
    }

    fun getConfigTrace(configId: String): ConfigTrace {
        // Traces come from the same config manager that dataSourceState exposes.
        return dataSourceManager.getConfigManager().trace(configId)
    }

    /**
     *
     * 判断当前配置是否开启
     * @param service service
     * @return 当前业务配置是否开启
     */
    @Deprecated("this api will not support anymore", ReplaceWith("this api will not support anymore"))
    fun isConfigEnabled(service: Class<*>): Boolean {
        // Returns false when no provider has been created for the service's code; this method
        // never creates one.
        return providerCache[getConfigInfo(service).first]?.isEnable() ?: false
    }

    /**
     * Defaults: RELEASE env, error log level, CN area, sample ratio 100, default parser, provider
     * and entity factories, and one platform call adapter.
     */
    class Builder {
        private var env = Env.RELEASE

        private var logLevel = LogLevel.LEVEL_ERROR

        private var statisticHandler: StatisticHandler? = null

        private var exceptionHandler: ExceptionHandler? = null

        private var areaCode = AreaCode.CN

        private var areaHost: AreaHost? = null

        private var productId = ""

        private var configRootDir: String = ""

        private val localConfigs = CopyOnWriteArrayList<ByteSource>()

        private var localConfigNames: Array<out String>? = null
        private var sampleRatio: Int = 100

        private var configParser: ConfigParser = ConfigParser.defaultParser()
        private var dataProviderFactory: DataProvider.Factory<*> = DataProvider.defaultFactory()
        private var entityConverterFactory: Converter.EntityFactory =
            ConverterDefaults.entityFactory()
        private var configClasses: Array<out Class<*>>? = null

        /**
         * The default adapter sits at index 0. Builder.addCallAdapterFactory appends, so the
         * default is always tried first.
         */
        private var callAdapterFactories = CopyOnWriteArrayList<ServiceCallAdapter.Factory>().apply {
            //Platform Factory adapter
            add(DefaultCallAdapters.factory())
        }
        private var deviceParams = DeviceParams()
        private var httpClient: ICloudHttpClient = ICloudHttpClient.defaultClient()

        private var logHook: Logger.Hook? = null
        private var networkCallback: INetworkCallback = INetworkCallback.defaultCallback()
        private var fireUntilFetchedFlag: Boolean = false
        private var networkChangeUpdateFlag: Boolean = false
        private var retryPolicy: RetryPolicy? = null

        @JvmOverloads
        fun statisticHandler(statisticHandler: StatisticHandler, ratio: Int = 100): Builder {
            this.statisticHandler = statisticHandler
            // Clamps into 1..100. Example: 0 becomes 1, 250 becomes 100, and 50 stays 50.
            this.sampleRatio = min(max(1, ratio), 100)
            return this
        }

        fun addCallAdapterFactory(serviceCallAdapterFactory: ServiceCallAdapter.Factory): Builder {
            callAdapterFactories.add(serviceCallAdapterFactory)
            return this
        }

        fun setEnv(env: Env): Builder {
            this.env = env
            // A debug env forces verbose logging. A setLogLevel call made after this overrides it,
            // and one made before is overwritten.
            if (env.isDebug()) {
                setLogLevel(LogLevel.LEVEL_VERBOSE)
            }
            return this
        }

        fun setAreaCode(areaCode: AreaCode): Builder {
            this.areaCode = areaCode
            return this
        }

        fun setAreaHost(areaHost: AreaHost): Builder {
            this.areaHost = areaHost
            return this
        }

        fun build(context: Context): CloudConfigCtrl {
            // A blank product id is rejected before any logger or instance lookup.
            if (productId.isBlank()) throw IllegalArgumentException("ensure you have set correct product id before use configs!")
            val logger = Logger(logLevel, "NearX.CloudConfig($productId).${if (env.isDebug()) "D" else "R"}").apply {
                this@Builder.logHook?.let {
                    setHook(it)
                }
            }
            CloudLogs.setLogger(logger)
            // An explicit host from setAreaHost or setAreaUrl wins. Otherwise a debug env uses its
            // test URL and a release env uses the area code's host.
            if (areaHost == null) {
                areaHost = if (env.isDebug()) {
                    UrlAreaHost(env.testUpdateUrl())
                } else {
                    areaCode.areaHost()
                }
            }
            // Asset names are turned into sources here, before the cached-instance lookup.
            localConfigNames?.let { names ->
                localConfigs.addAll(names.map { AssetConfigReader(it, context) })
            }
            // The cache key is the device type derived from productId. A live cached controller is
            // returned after checkExisting, so most new builder settings are only logged.
            val deviceType = deviceParams.deviceType(productId)
            instances()[deviceType]?.get()?.also {
                checkExisting(it)
                return it
            }
            // The config class list is copied; a null array becomes an empty list.
            var configClass = configClasses?.toMutableList() ?: CopyOnWriteArrayList()
            val conditions = MatchConditionsFactory.create(deviceParams, context, logger)
            val cloudConfigCtrl = CloudConfigCtrl(
                context = context.applicationContext,
                env = env,
                logger = logger,
                statisticRatio = sampleRatio,
                dataProviderFactory = dataProviderFactory,
                entityConverterFactory = entityConverterFactory,
                callAdapterFactories = callAdapterFactories,
                localConfigs = localConfigs,
                defaultConfigs = configClass,
                productId = productId,
                configRootDir = configRootDir,
                matchConditions = conditions,
                fireUntilFetched = fireUntilFetchedFlag,
                networkChangeUpdateSwitch = networkChangeUpdateFlag,
            )
            //save cc object
            instances()[deviceType] = WeakReference(cloudConfigCtrl)

            //add service
            cloudConfigCtrl.run {
                // Components are registered before init, so init's AreaHost lookup and later
                // network checks find them.
                regComponent(
                    StatisticHandler::class.java,
                    statisticHandler ?: DefaultStatisticHandler(context.applicationContext, logger)
                )
                this@Builder.exceptionHandler?.let { regComponent(ExceptionHandler::class.java, it) }
                regComponent(ICloudHttpClient::class.java, httpClient)
                // The same host object is registered under both the AreaHost and the
                // RequestProvider keys.
                this@Builder.areaHost?.let { regComponent(AreaHost::class.java, it); regComponent(RequestProvider::class.java, it) }
                val safeRetryPolicy: RetryPolicy = retryPolicy ?: DefaultRetryPolicy()
                regComponent(RetryPolicy::class.java, safeRetryPolicy)
                regComponent(INetworkCallback::class.java, networkCallback)
                // Only runs when config classes were given; registerConfigParser also skips the
                // default parser.
                if (!configClass.isNullOrEmpty()) {
                    cloudConfigCtrl.registerConfigParser(
                        configParser,
                        *configClass.toTypedArray()
                    )
                }
                // Runs last, after every component is registered.
                init()
            }
            return cloudConfigCtrl
        }

        private fun checkExisting(ccfit: CloudConfigCtrl) {
            // Compares the builder with the cached controller and only logs differences; the
            // cached components stay in place.
            if (env != ccfit.env) {
                ccfit.logInfo("you have set different apiEnv with same cloudInstance[$productId], current env is ${ccfit.env}")
            }
            if (httpClient != ccfit.getComponent(ICloudHttpClient::class.java)) {
                ccfit.logInfo("you have reset httpClient with cloudInstance[$productId]")
            }
            if (exceptionHandler != null && exceptionHandler != ccfit.getComponent(ExceptionHandler::class.java)) {
                ccfit.logInfo("you have reset ExceptionHandler with cloudInstance[$productId]")
            }
            if (statisticHandler != null && statisticHandler != ccfit.getComponent(StatisticHandler::class.java)) {
                ccfit.logInfo("you have reset StatisticHandler with cloudInstance[$productId]")
            }
            if (retryPolicy != null && retryPolicy != ccfit.getComponent(RetryPolicy::class.java)) {
                ccfit.logInfo("you have reset IRetryPolicy with cloudInstance[$productId]")
            }
            if (networkCallback != ccfit.getComponent(INetworkCallback::class.java)) {
                ccfit.logInfo("you have reset INetworkCallback with cloudInstance[$productId]")
            }
            if (dataProviderFactory != ccfit.dataProviderFactory) {
                ccfit.logInfo("you have set different dataProviderFactory with same cloudInstance[$productId]..")
            }
            if (entityConverterFactory != ccfit.entityConverterFactory) {
                ccfit.logInfo("you have set different entityConverterFactory with same cloudInstance[$productId]..")
            }
            // Compared with List equality, element by element and in order.
            if (callAdapterFactories != ccfit.callAdapterFactories) {
                ccfit.logInfo("you have set different entityAdaptFactories with same cloudInstance[$productId]..")
            }
            // Unlike the settings checked above, the log hook, a custom parser with classes, and
            // the default configs are applied to the cached controller.
            logHook?.let {
                ccfit.logger.setHook(it)
            }
            if (configParser != ConfigParser.defaultParser() && !configClasses.isNullOrEmpty()) {
                ccfit.registerConfigParser(configParser, *configClasses!!)
            }
            // With config classes present, this registers their codes and triggers a throttled
            // checkUpdate.
            ccfit.registerDefaultConfigs(configClasses)
            ccfit.logger.info("CloudConfig", "use cached cloudConfig Instance...")
        }


        fun setConfigRootDir(path: String): Builder {
            this.configRootDir = path
            return this
        }

        fun setAreaUrl(areaUrl: String): Builder {
            this.areaHost = UrlAreaHost(areaUrl)
            return this
        }

        fun setEntityConverterFactory(entityConverterFactory: Converter.EntityFactory): Builder {
            this.entityConverterFactory = entityConverterFactory
            return this
        }

        fun setConfigParser(configParser: ConfigParser? = null, vararg clazz: Class<*>): Builder {
            // Replaces configClasses even with an empty vararg; a null parser keeps the current
            // one.
            this.configClasses = clazz
            configParser?.let {
                this.configParser = it
            }
            return this
        }

        fun setConfigs(vararg clazz: Class<*>): Builder {
            // Overwrites, does not add to, any classes set earlier by setConfigParser.
            this.configClasses = clazz
            return this
        }


        fun setDataProviderFactory(dataProviderFactory: DataProvider.Factory<*>): Builder {
            this.dataProviderFactory = dataProviderFactory
            return this
        }

        fun setExceptionHandler(exceptionHandler: ExceptionHandler): Builder {
            this.exceptionHandler = exceptionHandler
            return this
        }

        fun setExecutor(executorService: ExecutorService): Builder {
            // Changes the shared Scheduler at call time rather than at build, so the executor
            // applies before init schedules its work.
            this.apply { Scheduler.setIoExecutor(executorService) }
            return this
        }

        fun enableFireUntilFetched(): Builder {
            this.fireUntilFetchedFlag = true
            return this
        }

        fun addLocalConfigs(vararg name: ByteSource): Builder {
            localConfigs.addAll(name)
            return this
        }

        fun setLocalConfigs(vararg names: String): Builder {
            // Names are read as assets only when build runs, and they are added to localConfigs.
            this.localConfigNames = names
            return this
        }

        fun setLogHook(logHook: Logger.Hook): Builder {
            this.logHook = logHook
            return this
        }

        fun setLogLevel(logLevel: LogLevel): Builder {
            this.logLevel = logLevel
            return this
        }

        fun setNetworkCallback(networkCallback: INetworkCallback): Builder {
            this.networkCallback = networkCallback
            return this
        }

        fun setProductId(productId: String): Builder {
            this.productId = productId
            return this
        }

        fun setDeviceParams(params: DeviceParams): Builder {
            this.deviceParams = params
            return this
        }

        fun setHttpClient(httpClient: ICloudHttpClient): Builder {
            this.httpClient = httpClient
            return this
        }

        fun networkChangeUpdate(): Builder {
            // Enables receiver registration in init and is also passed to DirConfig.
            this.networkChangeUpdateFlag = true
            return this
        }

        fun setRetryPolicy(mIRetryPolicy: RetryPolicy): Builder {
            this.retryPolicy = mIRetryPolicy
            return this
        }
    }
}

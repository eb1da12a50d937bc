/*
 * Builds, caches and runs a per-product cloud configuration controller. The Builder turns its
 * settings into match conditions and registers pluggable components (HTTP client, network state,
 * retry policy, area host, statistics, exception handling and update listener) in a runtime
 * service registry. It then calls init, which runs cloudInit on an IO thread: cloudInit validates
 * local and asset configs, then decides whether to fetch from the network. Update requests go
 * through checkUpdate and innerForceUpdate, which send them at once or post them to a delayed
 * handler thread to spread requests over time. Both paths reach dataCheckUpdate, which stamps
 * lastCheckUpdateTime on success; that time drives the 120-second and gateway interval checks.
 * Typed configs are read through proxies from ProxyManager, backed by EntityProvider instances
 * cached per config code and rebuilt when the network reports a different storage type.
 */
package com.heytap.nearx.tangramconfig

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils

import com.heytap.common.LogLevel
import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.anotation.AnnotationParser
import com.heytap.nearx.tangramconfig.api.AreaCode
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.api.ConfigParser
import com.heytap.nearx.tangramconfig.api.DefaultStatisticHandler
import com.heytap.nearx.tangramconfig.api.EntityAdapter
import com.heytap.nearx.tangramconfig.api.EntityConverter
import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.api.ExceptionHandler
import com.heytap.nearx.tangramconfig.api.ICloudConfig
import com.heytap.nearx.tangramconfig.api.ICloudConfigCtrl
import com.heytap.nearx.tangramconfig.api.IConfigStateListener
import com.heytap.nearx.tangramconfig.api.IConfigUpdateListener
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import com.heytap.nearx.tangramconfig.api.IIdProvider
import com.heytap.nearx.tangramconfig.api.StatisticHandler
import com.heytap.nearx.tangramconfig.bean.CheckupdateInfo
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import com.heytap.nearx.tangramconfig.bean.QueryBuilder
import com.heytap.nearx.tangramconfig.business.AbsJSonCallBack
import com.heytap.nearx.tangramconfig.business.ErrorHelper
import com.heytap.nearx.tangramconfig.business.IFileCallBack
import com.heytap.nearx.tangramconfig.business.IFileService
import com.heytap.nearx.tangramconfig.business.IJSonFileService
import com.heytap.nearx.tangramconfig.datasource.DataSourceManager
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.datasource.DiscreteTimeManager
import com.heytap.nearx.tangramconfig.device.ApkBuildInfo
import com.heytap.nearx.tangramconfig.device.BuildKey
import com.heytap.nearx.tangramconfig.device.DeviceInfo
import com.heytap.nearx.tangramconfig.device.MatchConditions
import com.heytap.nearx.tangramconfig.impl.EntitiesAdapterImpl
import com.heytap.nearx.tangramconfig.impl.EntityConverterImpl
import com.heytap.nearx.tangramconfig.impl.EntityDBProvider
import com.heytap.nearx.tangramconfig.impl.EntityFileProvider
import com.heytap.nearx.tangramconfig.impl.EntityPluginFileProvider
import com.heytap.nearx.tangramconfig.impl.FileServiceImpl
import com.heytap.nearx.tangramconfig.impl.FixedAreaCodeHost
import com.heytap.nearx.tangramconfig.impl.InnerConfigUpdateListener
import com.heytap.nearx.tangramconfig.kit.DataCallback
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.net.INetworkCallback
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.tangramconfig.observable.executeIO
import com.heytap.nearx.tangramconfig.observable.ioExecutor
import com.heytap.nearx.tangramconfig.observable.subscribe
import com.heytap.nearx.tangramconfig.proxy.ParameterHandler
import com.heytap.nearx.tangramconfig.proxy.ProxyManager
import com.heytap.nearx.tangramconfig.receiver.NetStateChangeReceiver
import com.heytap.nearx.tangramconfig.retry.DefaultRetryPolicy
import com.heytap.nearx.tangramconfig.retry.IRetryPolicy
import com.heytap.nearx.tangramconfig.stat.TrackExceptionState
import com.heytap.nearx.tangramconfig.statistic.Statistics
import com.heytap.nearx.tangramconfig.strategy.KitHelper
import com.heytap.nearx.tangramconfig.util.AppInfoUtil
import com.heytap.nearx.tangramconfig.util.LogUtils
import com.heytap.nearx.tangramconfig.util.ProcessProperties
import com.heytap.nearx.tangramconfig.util.SPUtils
import com.heytap.nearx.tangramconfig.util.ScreenUtil
import com.heytap.nearx.tangramconfig.util.SystemProperty
import com.heytap.nearx.tangramconfig.util.getStorageContext
import com.heytap.nearx.tangramconfig.util.isMainThread
import com.oplus.nearx.cloudconfig.AssetConfigReader

import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmOverloads
import kotlin.jvm.internal.Ref

class TangramConfigCtrl private constructor(
    val context: Context,
    val apiEnv: Env,
    val logger: Logger,
    statisticRatio: Int,
    private val providerFactory: EntityProvider.Factory<*>,
    private val entityConverterFactory: EntityConverter.Factory,
    private val adapterFactories: MutableList<EntityAdapter.Factory>,
    private val localConfigs: MutableList<IHardcodeSources>,
    private val defaultConfigs: List<Class<*>>,
    val productId: String,
    configDir: String,
    private var matchConditions: MatchConditions,
    private val matchConditiones: MatchConditions,
    val fireUntilFetched: Boolean = false,
    val networkChangeUpdateSwitch: Boolean = false,
    processName: String,
    var isGatewayUpdate: Boolean = false,
    var enableRandomTimeRequest: Boolean = false,
    idProvider: IIdProvider,
    val defaultIntervalParams: String,
    defaultConfigCodes: List<String>
) : ICloudConfigCtrl, ICloudConfig {
    /**
     * Constants and the mutable gateway interval are shared by every controller in the process, so
     * changing them through one Builder affects all products.
     */
    companion object {
        const val CLOUD_HANDLER_WHAT_TAG = 1
        const val CLOUD_CONFIG_VER = "TAP-APP-CONF-VER"

        /**
         * Milliseconds; setIntervalTime overwrites this global value with seconds times 1000, so
         * the last Builder to call it sets the interval for all instances.
         */
        var MIN_REQUEST_INTERVAL_GATEWAY = 90 * 1000
        /**
         * Milliseconds between ordinary update checks; checkUpdate, isMinCheckUpdateInterval and
         * the delayed-dispatch path all compare it against lastCheckUpdateTime.
         */
        const val MIN_UPDATE_INTERVAL = 120 * 1000

        /**
         * Holds one live controller per build key. Weak references let an unused controller be
         * collected; build then finds a cleared reference and creates a new one, and destroy
         * removes its own entry.
         */
        internal val ccMap: ConcurrentHashMap<BuildKey, WeakReference<TangramConfigCtrl>> by lazy {
            ConcurrentHashMap<BuildKey, WeakReference<TangramConfigCtrl>>()
        }
    }

    /**
     * Only created and registered when networkChangeUpdateSwitch is set; destroy unregisters it
     * under the same condition.
     */
    private var mNetStateChangeReceiver: NetStateChangeReceiver? = null

    /**
     * Only one converter factory is installed, so nextEntityConverter either gets a converter from
     * it or throws.
     */
    private val converterFactories: List<EntityConverter.ConverterFactory>? = listOf(EntityConverterImpl.coreEntityFactory)
    private val proxyManager = ProxyManager(this)
    private val runtimeComponents = NearXServiceManager()
    /**
     * Providers keyed by config code. newEntityProvider fills it, onConfigItemChecked forces a
     * rebuild when the cached provider has the wrong storage kind, and destroy clears it.
     */
    private val configsCache = ConcurrentHashMap<String, EntityProvider<*>>()
    /**
     * Config code to storage type (1 database, 2 file, 3 plugin, as dispatched in
     * onConfigItemChecked). The first create call for a code wins, and newEntityProvider uses this
     * value over the trace's own type.
     */
    private val configsCodeTypeCache = ConcurrentHashMap<String, Int>()
    /**
     * Both condition sets go to the directory config. They differ only in the app-name field: one
     * uses the caller's app name or the package name, the other the device-reported app name.
     */
    internal val dirConfig = DirConfig(
        context, apiEnv, productId, configDir,
        matchConditions, logger, networkChangeUpdateSwitch, processName,matchConditiones
    )
    /**
     * Built from the first condition set only. Fields declared above are initialised before this
     * line runs, so dirConfig is ready when the data source manager receives it.
     */
    val dataSourceManager = DataSourceManager.create(
        this, productId, statisticRatio, dirConfig, matchConditions, defaultConfigCodes
    )

    /**
     * Becomes true once local configs are validated, or later if fireUntilFetched holds it back
     * until the first fetch decision. newEntityProvider and preloadIfConfigUnExists skip
     * preloading while it is false.
     */
    private val isInitialized = AtomicBoolean(false)

    /**
     * Epoch milliseconds of the last successful dataCheckUpdate, or the kit-mode gateway notice.
     * It starts at 0, so the first interval check always passes.
     */
    private var lastCheckUpdateTime = 0L

    /**
     * Guards the lazy creation of the delay thread and handler in innerForceUpdate, so concurrent
     * callers start at most one thread.
     */
    private val lock = Object()
    /**
     * Shared-preference key names are scoped by product id, e.g. product "p1" gives
     * "p1-intervalParameter" and "p1-lastCheckUpdateTime", so products in one process do not share
     * timing state.
     */
    private val intervalParamsKey = "$productId-intervalParameter"
    private val lastCheckUpdateTimeKey = "$productId-lastCheckUpdateTime"
    /**
     * Handler on discreteDelayThread that delivers delayed update requests to DispatchCallBack;
     * null until the first delayed request and again after destroy.
     */
    private var mDelayHandler: Handler? = null
    /**
     * When true, checkUpdate ignores the network and interval checks, and innerForceUpdate skips
     * the random delay, so every call requests at once.
     */
    private var disableInterval: Boolean = false

    private var discreteDelayThread: HandlerThread? = null

    val idProvider = idProvider

    /**
     * Supplies the random delay and the request limits used by innerForceUpdate. Its parameters
     * are set in cloudInit from the interval keys above.
     */
    internal val discreteTimeManager: DiscreteTimeManager = DiscreteTimeManager(this)

    /**
     * Set by compareAndSet when a delayed request is queued. DispatchCallBack and cloudInit reset
     * it only when a request fails, so while it stays true a new delayed request waits for the
     * 120-second window.
     */
    internal var isTaskRunning: AtomicBoolean = AtomicBoolean(false)

    val dataMgr: DataSourceManager
        get() = dataSourceManager

    /**
     * Codes added through mergeConfigs; copy-on-write lists allow iteration in innerForceUpdate
     * while other threads append.
     */
    private val aggConfigcodes: MutableList<String> = CopyOnWriteArrayList()
    /**
     * Codes seen by create(service, configId, type); they take part in the never-fetched check
     * that can skip the random delay.
     */
    private val extConfigcodes: MutableList<String> = CopyOnWriteArrayList()

    val kitHelper = KitHelper(this, dirConfig)

    val errorHelper = ErrorHelper(this, dirConfig)

    /**
     * Runs when a cached instance is reused by another Builder: it registers the new default
     * config codes and, unless gateway mode already has a local product version, requests an
     * update for them.
     */
    private fun appendDefaultConfigs(cs: Array<out Class<*>>?) {
        if (cs == null || cs.isEmpty()) {
            return
        }
        dataSourceManager.onConfigBuild(cs.map { innerConfigInfo(it).first })
        // Gateway mode with product version above 0 means cached data exists and the gateway will
        // announce changes, so no request is made here.
        if (!isGatewayUpdate || dirConfig.productVersion() == 0) {
            innerForceUpdate(false)
        } else {
            logger.debug("appendDefaultConfigs", "使用内存已有tangram，初始化不进行请求更新")
        }
    }

    /**
     * Inserts a factory at a clamped position and ignores duplicates. With two factories, index 5
     * appends at the end and index -3 inserts at the front. Earlier factories are tried first by
     * nextEntityAdapter.
     */
    fun appendEntityAdapter(i: Int, entityAdapterFactory: EntityAdapter.Factory) {
        if (adapterFactories.contains(entityAdapterFactory)) {
            return
        }
        if (i >= adapterFactories.size) {
            adapterFactories.add(entityAdapterFactory)
        } else {
            adapterFactories.add(Math.max(0, i), entityAdapterFactory)
        }
    }

    /**
     * Adds a local source after construction; it only takes part if added before cloudInit runs
     * validateLocalConfigs.
     */
    fun appendHardcodeSource(iSource: IHardcodeSources): TangramConfigCtrl {
        localConfigs.add(iSource)
        return this
    }

    /**
     * Runs once per controller from init, off the main thread. The step order matters: components
     * registered by the Builder are read here, and the fetch decision waits for local config
     * validation.
     */
    private fun cloudInit() {
        // Initialises preference storage for this process before the discrete-time manager
        // receives its preference keys.
        SPUtils.init(context, matchConditions.processName)
        discreteTimeManager.initProductTimeParams(
            enableRandomTimeRequest,
            intervalParamsKey,
            lastCheckUpdateTimeKey,
            defaultIntervalParams
        )
        // Lets the area host attach to this controller before any request is made.
        kitHelper.init()
        getComponent(AreaHost::class.java)?.onAttach(this)
        // Listens for connectivity changes only when the Builder enabled it; destroy unregisters
        // it under the same flag.
        if (networkChangeUpdateSwitch) {
            mNetStateChangeReceiver = NetStateChangeReceiver(this).also {
                context.registerReceiver(it, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }
        }
        TrackExceptionState.registerExceptionCollector(context, "unspecified")
        // The retry policy gets the match conditions as a plain map. The Builder always registers
        // one, falling back to DefaultRetryPolicy.
        getComponent(IRetryPolicy::class.java)?.attach(
            this,
            context,
            matchConditions.toMap()
        )
        // The user's listener is chained behind the internal listener, so updateProgress events
        // reach it as well.
        getComponent(IConfigUpdateListener::class.java)?.let {
            innerConfigUpdateListener.addConfigUpdateListener(it)
        }

        // Default config classes are reduced to their config codes, the first element of the proxy
        // manager's config info pair.
        val codeList = defaultConfigs.map { innerConfigInfo(it).first }
        // The lambda runs after local configs are validated. stateListener.invoke() signals that
        // local data is ready before any network decision.
        dataSourceManager.validateLocalConfigs(
            context,
            localConfigs,
            codeList
        ) { _, stateListener ->
            if (!fireUntilFetched) {
                // Without fireUntilFetched the controller counts as initialised before fetching;
                // otherwise each branch below sets it via compareAndSet once the fetch decision is
                // made.
                isInitialized.set(true)
            }
            stateListener.invoke()
            // Decision table: no network uses kit mode or reports failure; network without gateway
            // mode, or with no local version, requests now; gateway mode with local data requests
            // only in kit mode.
            if (isNetworkAvailable()) {
                if (!isGatewayUpdate || dirConfig.productVersion() == 0) {
                    logger.debug("InitCheckUpdate", "初始化进行请求更新")
                    // Version 0 means nothing is cached, so it requests directly and skips the
                    // random delay in innerForceUpdate.
                    if (dirConfig.productVersion() == 0) {
                        logger.debug("InitCheckUpdate", "本地无缓存，初始化进行请求更新")
                        // The Boolean overload ignores its argument and checks with an empty key
                        // list.
                        dataCheckUpdate(false)
                        isInitialized.compareAndSet(false, true)
                    } else {
                        // A failed start clears isTaskRunning so later requests are not blocked,
                        // then tells the data source manager the check failed.
                        val ret = innerForceUpdate(false)
                        isInitialized.compareAndSet(false, true)
                        if (!ret) {
                            isTaskRunning.set(false)
                        }
                        print("on ConfigInstance initialized , net checkUpdating ${if (ret) "success" else "failed"}, and fireUntilFetched[$fireUntilFetched]\n")
                        if (!ret) {
                            dataSourceManager.callOnCheckFailed()
                        }
                    }
                } else {
                    logger.debug("InitCheckUpdate", "本地存在配置并且已有网关，初始化不进行请求更新")
                    isInitialized.compareAndSet(false, true)
                    // Kit mode can fetch without the network check, so it still syncs even though
                    // gateway mode would otherwise skip the request.
                    if (kitHelper.canUseKitMode()) {
                        dataCheckUpdate(false)
                    }
                }
            } else {
                // Offline: marks the controller initialised so reads are not blocked, then either
                // uses kit mode or reports the failed check to listeners.
                isInitialized.compareAndSet(false, true)
                if (kitHelper.canUseKitMode()) {
                    dataCheckUpdate(false)
                } else {
                    dataSourceManager.callOnCheckFailed()
                }
            }

        }
    }

    /**
     * Allows a request if more than 120 s have passed or the caller forces it. Example: last
     * success at t, now t+60 s and not forced gives false and logs a warning; at t+121 s it gives
     * true.
     */
    private fun isMinCheckUpdateInterval(isForceUpdate: Boolean): Boolean {
        val rescur = when {
            // The elapsed-time test comes first, so a forced call past the window takes the same
            // branch as an unforced one.
            System.currentTimeMillis() - lastCheckUpdateTime > MIN_UPDATE_INTERVAL -> true
            isForceUpdate -> true
            else -> {
                error("you has already requested in last ${MIN_UPDATE_INTERVAL / 1000} seconds from CheckUpdate", "Update($productId)")
                false
            }
        }
        return rescur
    }

    /**
     * 根据配置的params中的最小时间间隔来判断
     */
    private fun isMinGatewayRequestInterval(): Boolean {
        // Same clock as isMinCheckUpdateInterval, but uses the configurable gateway interval, 90 s
        // unless setIntervalTime changed it; there is no force bypass.
        val rescur = when {
            System.currentTimeMillis() - lastCheckUpdateTime > MIN_REQUEST_INTERVAL_GATEWAY -> true
            else -> {
                error("you has already requested in last ${MIN_REQUEST_INTERVAL_GATEWAY / 1000} seconds [Gateway version checker] form Gateway", "Update($productId)")
                false
            }
        }
        return rescur
    }

    /**
     * Called once by Builder.build after every component is registered. On the main thread the
     * work is moved to the IO scheduler, so build returns before local configs are validated.
     */
    private fun init() {

        if (isMainThread()) {
            Scheduler.executeIO {
                dirConfig.needCompatibles()
                LogUtils.d("CloudConfigCtrl", " running Main Thread")
                cloudInit()
            }
        } else {
            dirConfig.needCompatibles()
            LogUtils.d("CloudConfigCtrl", "running IO Thread")
            cloudInit()
        }
    }

    /**
     * Declared after init and cloudInit but initialised during construction. Builder.build calls
     * init only after construction, so this listener exists before cloudInit uses it.
     */
    val innerConfigUpdateListener = InnerConfigUpdateListener(this)

    /**
     * Handles a product version announced by the gateway. It acts only when the network is up and
     * the gateway interval has passed, or kit mode is usable, and the announced version is newer
     * than the local one.
     */
    @Synchronized
    override fun notifyProductUpdated(upgradeVersion: Int) {
        print("notify Update :productId $productId, new version $upgradeVersion")
        if ((isNetworkAvailable() && isMinGatewayRequestInterval()) || kitHelper.canUseKitMode()) {
            if (upgradeVersion > dirConfig.productVersion()) {
                // In kit mode the interval clock is reset before asking the kit, so a second
                // announcement within the window is held back. A full update runs only if the kit
                // returns non-empty data.
                if (kitHelper.canUseKitMode()) {
                    // 重置最小请求缓冲
                    lastCheckUpdateTime = System.currentTimeMillis()
                    kitHelper.notifyProductUpdated(upgradeVersion, object : DataCallback<String> {
                        override fun callback(info: String?) {
                            if (info != null && info.isNotEmpty()) {
                                print("notify Update 有新的数据 : $info")
                                innerForceUpdate(false)
                            }
                        }

                    })
                } else {
                    // Non-kit path: innerForceUpdate with false, so the random delay may still
                    // apply.
                    innerForceUpdate(false)
                }
            }
        }
    }

    /**
     * False when no network callback is registered or it reports no connection; the Builder always
     * registers one, INetworkCallback.DEFAULT if none is given.
     */
    fun isNetworkAvailable(): Boolean {
        return getComponent(INetworkCallback::class.java)?.isNetworkAvailable() == true
    }

    /**
     * Registering the same class again passes the new service to the registry; cloudInit only
     * reads the components present when it runs.
     */
    override fun <T> regComponent(clazz: Class<T>, service: T) {
        runtimeComponents.registerService(clazz, service)
    }

    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        getComponent(ExceptionHandler::class.java)?.onUnexpectedException(msg, throwable)
    }

    /**
     * Proxy without an explicit config code; the proxy manager derives code and type from the
     * service class.
     */
    override fun <T> create(service: Class<T>): T {
        return proxyManager.newProxy(service)
    }

    /**
     * Stops delayed requests, tears down providers and the data source, and drops this instance
     * from the shared cache. Synchronized with notifyProductUpdated and
     * notifyConditionDimenChanged.
     */
    @Synchronized
    override fun destroy() {
        //销毁handler
        mDelayHandler?.let {
            // The pending delayed request is removed first so the looper does not run it while the
            // thread quits.
            it.removeMessages(CLOUD_HANDLER_WHAT_TAG)
            // The thread and handler are cleared only if the thread is alive; a dead thread leaves
            // both references as they are.
            discreteDelayThread?.let {
                if (it.isAlive) {
                    discreteDelayThread?.quit()
                    discreteDelayThread = null
                    mDelayHandler = null
                }
            }
        }
        configsCache.clear()
        proxyManager.clear()
        dataSourceManager.destroy()
        // Removes by identity, so another live controller cached under a different key is kept.
        ccMap.values.removeAll { it.get() === this }
        // Unregisters only if the receiver was created, which cloudInit does under the same flag.
        if (networkChangeUpdateSwitch) {
            mNetStateChangeReceiver?.also {
                context.unregisterReceiver(it)
            }
            mNetStateChangeReceiver = null
        }
    }

    override fun productVersion(): Pair<String, Int> {
        return Pair(productId, dirConfig.productVersion())
    }

    /**
     * Header sent to the gateway: product "p1" at version 7 gives ("TAP-APP-CONF-VER", "p1:7").
     */
    fun productGatewayHeader(): Pair<String, String> {
        return Pair(CLOUD_CONFIG_VER, "$productId:${dirConfig.productVersion()}")
    }

    /**
     * The key joins product id and config code, e.g. ("p1_codeA", version of codeA).
     */
    override fun configCodeVersion(configCode: String): Pair<String, Int> {
        return Pair("${productId}_$configCode", dirConfig.configVersion(configCode))
    }

    fun configStateListener(): IConfigStateListener {
        return dataSourceManager.stateListener
    }

    override fun conditions(): Map<String, String> {
        return dataSourceManager.matchConditionsMap()
    }

    /**
     * The data source manager applies the new dimension first, then checkUpdate runs with the
     * normal interval rules, so a change within 120 s of the last success may not trigger a
     * request.
     */
    @Synchronized
    override fun notifyConditionDimenChanged(dimen: Int) {
        dataSourceManager.changeConditions(dimen)
        checkUpdate()
    }

    fun regionCode(): String {
        return matchConditions.regionCode
    }

    fun updateRegionCode(countryCode: String) {
        matchConditions.regionCode = countryCode
    }

    override fun checkUpdate(): Boolean {
        return checkUpdate(false)
    }

    /**
     * The cache flag doubles as the force flag for the interval check and for innerForceUpdate.
     * Progress 1 is reported at the start; a blocked call reports 100 and returns false.
     */
    internal fun checkUpdate(cache: Boolean): Boolean {
        updateProgress(1)
        // Blocked when there is no network and kit mode is unusable, or when the 120-second window
        // has not passed and the call is not forced.
        if (!(isNetworkAvailable() || kitHelper.canUseKitMode()) || !isMinCheckUpdateInterval(cache)) {
            // disableInterval overrides every block, even the missing network.
            if (disableInterval) {
                return innerForceUpdate(cache)
            }
            updateProgress(100)
            return false
        }
        return innerForceUpdate(cache)

    }

    /**
     * Registers the config code with the proxy manager, adds it to the external list, and keeps
     * the first storage type given for that code before returning a typed proxy.
     */
    fun <T> create(service: Class<T>, configId: String, configType: Int = 0): T {
        // A blank code is logged but not registered; the type cache and proxy creation below still
        // run.
        if (configId.isNotEmpty()) {
            if (!extConfigcodes.contains(configId)) {
                extConfigcodes.add(configId)
            }
            proxyManager.registerConfigInfo(service, configId, configType)
        } else {
            logger.error("Create", "create方法中配置项config_code 参数没有设置，请检查设置...")
        }
        // First write wins: a later create for the same code with another type does not change the
        // cached type.
        if (!configsCodeTypeCache.containsKey(configId)) {
            configsCodeTypeCache[configId] = configType
        }

        return proxyManager.newProxy(service, configId, configType)
    }


    /**
     * 此接口拟删除
     */
    @Deprecated(" use create(FileService::class.java)", ReplaceWith(" use create(FileService::class.java), this method will be remove on 2.4.0"))
    override fun fileService(): FileServiceImpl {
        return proxyManager.fileService
    }


    override fun debuggable(): Boolean {
        return apiEnv.isDebug()
    }

    fun disableIntervalTime(disableInterval: Boolean) {
        this.disableInterval = disableInterval
    }

    fun entityAdapter(returnType: Type, annotations: Array<Annotation>): EntityAdapter<*, *> {
        return nextEntityAdapter(null, returnType, annotations)
    }

    fun <In, Out> entityConverter(inType: Type, outType: Type): EntityConverter<In, Out>? {
        return nextEntityConverter(null, inType, outType)
    }

    fun from(configCode: String): QueryBuilder{
        return QueryBuilder.from(this, configCode)
    }

    override fun <T> getComponent(clazz: Class<T>): T? {
        return runtimeComponents.getService(clazz)
    }

    /**
     * Unknown codes give 0, which newEntityProvider treats as "use the trace's own type".
     */
    fun getConfigsCodeType(configCode: String): Int {
        return if (configsCodeTypeCache.containsKey(configCode)) {
            configsCodeTypeCache[configCode]!!.toInt()
        } else {
            0
        }
    }

    fun <E> getData(configCodes: String, clsName: Class<*>, callback: AbsJSonCallBack<E>) {
        innerGetData(configCodes, clsName, callback, isHotFix = true)
    }

    fun <E> getDataList(configCodes: String, clazz: Class<E>, callback: AbsJSonCallBack<E>) {
        innerDataList(configCodes, clazz, callback)
    }

    /**
     * distinct() hides repeated entries; create already avoids adding a code twice.
     */
    fun getExtConfigs(): List<String> {
        return extConfigcodes.distinct()
    }

    /**
     * One-shot read: the subscription is disposed right after subscribing, so unlike subscribeFile
     * it receives no later updates. Type 2 selects file storage.
     */
    fun getFile(configCodes: String, callback: IFileCallBack) {
        if (configCodes.isBlank()) {
            logger.error("Create", "getJSonConfig方法中配置项config_code参数没有设置，请检查设置...")
            return
        }
        // Success and failure both reach onFile; on failure errorHelper builds the result from the
        // code with a null file.
        create(IFileService::class.java, configCodes, 2).getFile()
            .subscribe(
                {
                    callback?.onFile(errorHelper.errorCode(configCodes, it))
                },
                {
                    callback?.onFile(errorHelper.errorCode(configCodes, null))
                }
            )
            .dispose()
    }

    /**
     * Reads the first ROM version property and falls back to the second when the first is null or
     * empty; if both are missing it returns an empty string, never null.
     */
    val oSVersion: String?
        get() {
            val verName = SystemProperty.get("ro.build.version.oplusrom")
            return (if (verName == null || verName.isEmpty()) {
                SystemProperty.get("ro.build.version.opporom")
            } else {
                verName
            }) ?: ""
        }

    fun getStatisticMap(): Map<String, String> {
        return matchConditions.toMap()
    }

    @JvmName("innerConfigInfo")
    internal fun innerConfigInfo(service: Class<*>): Pair<String, Int> {
        return proxyManager.configInfo(service)
    }

    @JvmName("innerForceUpdate")
    internal fun innerForceUpdate(isForce: Boolean, keyList: List<String> = CopyOnWriteArrayList()): Boolean {
        // Stays true unless a scanned code has no stored version, or the scan throws, in which
        // case it also stays true.
        var isDiscreteRequest = true

        // 当配置key没有拉取过的时候就不需要进行离散控制了
        try {
            // Example: keyList [a], external [b, b], merged [c] gives the scan list [a, b, c].
            var list = keyList
            if (extConfigcodes.isNotEmpty()) {
                list = list + extConfigcodes.distinct()
            }
            if (aggConfigcodes.isNotEmpty()) {
                list = list + aggConfigcodes.distinct()
            }
            if (list.isNotEmpty()) {
                for (configCode in list) {
                    if (!TextUtils.isEmpty(configCode)) {
                        // Int.MIN_VALUE is passed as the default and compared right after, so it
                        // marks a code that has never been fetched; such a code forces an
                        // immediate request.
                        val version = dirConfig.configMaxVersion(configCode, Int.MIN_VALUE)
                        if (version == Int.MIN_VALUE) {
                            logger.debug("CloudConfig", "说明存在未拉取过的配置,不需要离散")
                            isDiscreteRequest = false
                            break
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {

        }
        // Immediate-request cases: forced call, interval disabled, kit mode, or a never-fetched
        // code.
        if (isForce || disableInterval || kitHelper.canUseKitMode() || !isDiscreteRequest) {
            return dataCheckUpdate(keyList)
        }
        // With random timing off the method ends at the last line and requests at once; with it on
        // but the limit check failing, it reports progress 100 and returns false.
        if (discreteTimeManager.enableRandomTimeRequest()) {
            if (discreteTimeManager.isAllowRequestWithLimit()) {
                var msg: Message? = null
                // A throw while setting up the thread is only logged. Execution then reaches the
                // handler check below and relies on mDelayHandler having been set.
                try {
                    // The lock ensures at most one delay thread and handler are created even when
                    // several threads request at the same time.
                    synchronized(lock) {
                        if (mDelayHandler == null) {
                            if (discreteDelayThread == null) {
                                // Named after product and start time, e.g. "p1_dd_<current
                                // millis>".
                                discreteDelayThread = HandlerThread("${productId}_dd_${System.currentTimeMillis()}")
                                logger.debug("Delay", "state : ${discreteDelayThread!!.state}")
                                discreteDelayThread!!.start()
                            }
                            logger.debug("Delay", "state : ${discreteDelayThread!!.state}")
                            logger.debug("Delay", "live : ${discreteDelayThread!!.isAlive}")
                            logger.debug("Delay", "looper : ${discreteDelayThread!!.looper}")
                            // If the thread did not start or has no looper yet, it requests at
                            // once, discards the thread and returns false even though a request
                            // was made.
                            if (!discreteDelayThread!!.isAlive || discreteDelayThread!!.looper == null) {
                                logger.debug("Delay", "创建离散线程不成功")
                                dataCheckUpdate(keyList)
                                discreteDelayThread?.quitSafely()
                                discreteDelayThread = null
                                mDelayHandler?.let {
                                    mDelayHandler = null
                                }
                                return false
                            }
                            // DispatchCallBack runs on this thread, so delayed requests leave the
                            // caller's thread.
                            mDelayHandler =
                                Handler(discreteDelayThread!!.looper, DispatchCallBack(this))
                        }
                    }
                    // Second check outside the lock for a handler that is still null; it falls
                    // back to an immediate request and returns false.
                    if (mDelayHandler == null) {
                        logger.debug("Delay", "没有准备好离散，直接发送请求")
                        dataCheckUpdate(keyList)
                        discreteDelayThread?.quitSafely()
                        discreteDelayThread = null
                        return false
                    }

                } catch (t: Throwable) {
                    logger.error("Delay", "离散线程异常", t)
                }
                // A request already waiting absorbs this one. Callers get false and progress 100
                // until that message fires.
                if (!mDelayHandler!!.hasMessages(CLOUD_HANDLER_WHAT_TAG)) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // compareAndSet both tests and marks the task running. An older running task
                    // is overridden once more than 120 s have passed since the last success.
                    if (isTaskRunning.compareAndSet(false, true) || currentTimeMillis - lastCheckUpdateTime > MIN_UPDATE_INTERVAL) {
                        msg = mDelayHandler?.obtainMessage()
                        if (msg != null) {
                            msg.what = CLOUD_HANDLER_WHAT_TAG
                            // The key list travels in the message; DispatchCallBack casts it back
                            // to List<String>.
                            msg.obj = keyList
                            // The delay comes from discreteTimeManager; DispatchCallBack clears
                            // its stored times when the message is delivered.
                            val delayTime = discreteTimeManager.getDiscreteTime()
                            mDelayHandler?.sendMessageDelayed(msg, delayTime)
                        }
                        // True means queued, not that the request has succeeded.
                        return true
                    } else {
                        logger.debug("Delay", "当前有任务尚未完成，请稍后重试。")
                    }
                } else {
                    logger.debug("Delay", "正在延迟期间，请稍后重试。")
                }
            }
            updateProgress(100)
            return false
        }
        return dataCheckUpdate(keyList)
    }

    internal fun isInitialized(): Boolean {
        return isInitialized.get()
    }

    @Deprecated(
        "this api will not support anymore",
        ReplaceWith("this api will not support anymore")
    )
    /**
     * Reports false for a service whose provider was never built or has not initialised.
     */
    fun isModuleInitialized(service: Class<*>): Boolean {
        return configsCache[innerConfigInfo(service).first]?.hasInit() ?: false
    }

    /**
     * Adds codes to the merged list and hands the whole list to the data source manager. With
     * isRequest true it requests at once, skipping the random delay.
     */
    fun mergeConfigs(configs: List<String>, isRequest: Boolean = false) {
        if (configs.isEmpty()) return
        print("mergeConfigs list : $configs")
        // Only checks that every code is present; if some are new, all given codes are appended,
        // so repeats can build up and readers use distinct().
        if (!aggConfigcodes.containsAll(configs)) {
            aggConfigcodes.addAll(configs)
            dataSourceManager.mergeConfigList(aggConfigcodes)
        }
        if (isRequest) {
            innerForceUpdate(isRequest)
        }
    }

    /**
     * Delegates to the configured converter factory with this controller as context; a null result
     * passes through to the caller.
     */
    internal fun <T> newEntityConverter(type: Type, annotations: Array<Annotation>): EntityConverter<CoreEntity, T>? {
        return entityConverterFactory.entityConverter(type, annotations, this)
    }

    /**
     * Returns the cached provider unless force is set; otherwise builds one for the code, wires it
     * to its trace and to the file service, and replaces the cache entry.
     */
    internal fun newEntityProvider(moduleId: String, configCodeType: Int, force: Boolean = false): EntityProvider<*>? {
        if (!force) {
            configsCache[moduleId]?.let { return it }
        }
        // The trace comes from the shared state listener, so repeated calls for one code update
        // the same trace object.
        val configTrace = trace(moduleId)
        // A trace type of 0 means unset and takes the caller's type. The type cached by create is
        // applied afterwards and wins over both.
        if (configTrace.configType == 0) {
            configTrace.configType = configCodeType
        }
        // Preloading is skipped before initialisation; preloadIfConfigUnExists checks the same
        // flag again.
        if (isInitialized.get() && configTrace.needPreload()) {
            preloadIfConfigUnExists(moduleId)
        }
        if (configsCodeTypeCache.containsKey(moduleId)) {
            configTrace.configType = configsCodeTypeCache[moduleId]!!
        }
        logger.debug("CloudConfig", "configTrace.configType : ${configTrace.configType}")
        logger.debug("CloudConfig", "configTrace.configTrace : $configTrace")
        // The factory picks the provider kind from the trace's config type, which is why the type
        // has to be final before this call.
        val provider: EntityProvider<*> = providerFactory.newEntityProvider(context, configTrace)
        // The observer links trace changes to this provider; the next line lets the file service
        // watch it.
        configTrace.registerObserver(ConfigTraceObserver(configTrace, provider))
        proxyManager.fileService.watch(provider)
        configsCache[moduleId] = provider
        return provider
    }

    /**
     * Called when the network reports a checked config item. If the cached provider is missing or
     * not the kind for the reported type, it is rebuilt with force so the cache is replaced.
     */
    override fun onConfigItemChecked(configCodeType: Int, configId: String, version: Int) {
        print("onConfigChecked: NetWork configType:$configCodeType, configId:$configId, version:$version", "ConfigState")
        // Type 1 expects a database provider, 2 a file provider, 3 a plugin file provider; any
        // other type is only logged.
        when (configCodeType) {
            1 -> {
                // onDbChecked
                if (configsCache[configId] !is EntityDBProvider) {
                    newEntityProvider(configId, 1, true)
                }

            }
            2 -> {
                // onFileChecked
                if (configsCache[configId] !is EntityFileProvider) {
                    newEntityProvider(configId, 2, true)
                }

            }
            3 -> {
                // onPlugChecked
                if (configsCache[configId] !is EntityPluginFileProvider) {
                    newEntityProvider(configId, 3, true)
                }


            }
            else -> {
                print("NewWork excation configType：$configCodeType,configId:$configId,version:$version", "ConfigCheck")
            }
        }
    }

    /**
     * Passes parameter annotation parsing for proxy methods to the proxy manager.
     */
    internal fun <H> parseParamsHandler(method: Method, parameterIndex: Int, parameterType: Type, annotations: Array<Annotation>, parameterAnnotation: Annotation): ParameterHandler<H>? {
        return proxyManager.parseParamsHandler<H>(method, parameterIndex, parameterType, annotations, parameterAnnotation)
    }

    /**
     * 预加载
     */
    internal fun preloadIfConfigUnExists(configId: String) {
        // Preloading needs initialisation done; the last argument says whether a fetch is possible
        // now, through the network or kit mode.
        if (!isInitialized.get()) return
        dataSourceManager.preloadIfConfigUnExists(context, configId, isNetworkAvailable() || kitHelper.canUseKitMode())
    }

    /**
     * Debug-level log under the given tag, default "CloudConfig".
     */
    private fun print(msg: Any, tag: String? = "CloudConfig") {
        logger.debug("$tag", "$msg")
    }


    /**
     * Warning-level log; interval refusals and Builder merge mismatches report through this helper
     * or its one-argument form.
     */
    private fun error(msg: Any, tag: String? = "CloudConfig") {
        logger.warn("$tag", "$msg")
    }

    /**
     * Forwards to the registered statistic handler, adding a fixed numeric argument in front of
     * category and event; without a handler nothing is recorded.
     */
    override fun recordCustomEvent(context: Context, categoryId: String, eventId: String, map: Map<String, String>) {
        getComponent(StatisticHandler::class.java)?.recordCustomEvent(context, 20246, categoryId, eventId, map)
    }

    fun registerAnnotationParser(annotationParser: AnnotationParser) {
        proxyManager.registerAnnotationParser(annotationParser)
    }

    /**
     * 注册对象解析器
     * <code>
     *     registerConfigParser(object : ConfigParser {
     *      override fun json2Cls(json: String, cls: Class<*>): Any? {
     *          return Gson().fromJson(json, cls)
     *         }
     *       }, configUser::class.java, MutableList<configUser>::class.java)
     * </code>
     * @param parser  解析器
     * @param clazz 服务的entity类对象
     */
    fun registerConfigParser(parser: ConfigParser? = null, vararg clazz: Class<*>) {
        // A null or default parser is ignored, so the classes keep whatever parser the proxy
        // manager already holds.
        if (parser == null || parser == ConfigParser.DEFAULT) {
            return
        }
        proxyManager.registerConfigParser(parser, apiEnv, logger, *clazz)
    }

    @Deprecated(" use registerConfigParser", ReplaceWith(" use registerConfigParser"), DeprecationLevel.WARNING)
    fun registerModuleParser(parser: ConfigParser? = null, vararg clazz: Class<*>) {
        registerConfigParser(parser, *clazz)
    }

    /**
     * Hot reload keeps the subscription open, so the callback fires again when the config changes,
     * unlike getData.
     */
    fun <E> subcribeData(configCodes: String, clsName: Class<*>, callback: AbsJSonCallBack<E>) {
        innerGetData(configCodes, clsName, callback, isHotReload = true, isHotFix = true)
    }

    fun <E> subscribeDataList(configCodes: String, clazz: Class<E>, callback: AbsJSonCallBack<E>) {
        innerDataList(configCodes, clazz, callback, isHotReload = true, isHotFix = true)

    }

    /**
     * Same as getFile but the subscription is kept, so later file changes keep reaching the
     * callback.
     */
    fun subscribeFile(configCodes: String, callback: IFileCallBack) {
        if (configCodes.isBlank()) {
            logger.error("Create", "getJSonConfig方法中配置项config_code参数没有设置，请检查设置...")
            return
        }
        create(IFileService::class.java, configCodes, 2).getFile()
            .subscribe(
                {
                    callback?.onFile(errorHelper.errorCode(configCodes, it))
                },
                {
                    callback?.onFile(errorHelper.errorCode(configCodes, null))
                }
            )
    }

    /**
     * Kit-mode sync through the data source manager; an empty list is passed on unchanged.
     */
    fun syncKitConfigs(keyList: List<String> = CopyOnWriteArrayList()): Boolean {
        return dataSourceManager.syncKitConfigs(context, keyList)
    }

    fun trace(configId: String): ConfigTrace {
        return dataSourceManager.stateListener.trace(configId)
    }

    /**
     * Reports progress to the internal listener with a "noneedupdate" version record. The code
     * uses 1 at the start of a check and 100 when a check ends without a request.
     */
    fun updateProgress(checkCode: Int) {
        innerConfigUpdateListener?.onConfigUpdateProgress(CheckupdateInfo(checkCode), ConfigVersionInfo("noneedupdate", -1, 0, 0, 0))
    }

    /**
     * The Boolean is not used: the check always runs with an empty key list. Only a successful
     * check resets the interval clock.
     */
    private fun dataCheckUpdate(isForce: Boolean): Boolean {
        val checkUpdate = dataSourceManager.checkUpdate(context, CopyOnWriteArrayList())
        if (checkUpdate) {
            lastCheckUpdateTime = System.currentTimeMillis()
        }
        return checkUpdate
    }

    /**
     * A failed check leaves lastCheckUpdateTime unchanged, so a retry is not blocked by the
     * 120-second window.
     */
    private fun dataCheckUpdate(list: List<String>): Boolean {
        val checkUpdate = dataSourceManager.checkUpdate(context, list)
        if (checkUpdate) {
            lastCheckUpdateTime = System.currentTimeMillis()
        }
        return checkUpdate
    }

    /**
     * Reads a JSON config as a list of E through a file-type proxy. Unless hot reload is set, the
     * subscription is disposed right after subscribing, giving a one-shot read.
     */
    private fun <E> innerDataList(
        configCode: String?,
        clazz: Class<E>?,
        callback: AbsJSonCallBack<E>?,
        isHotReload: Boolean = false,
        isHotFix: Boolean = true
    ) {
        if (configCode.isNullOrBlank()) {
            logger.error("Create", "getJSonConfig方法中配置项config_code参数没有设置，请检查设置...")
            return
        }
        // Mutable flag shared with the subscriber object; set to true before any data arrives.
        val isSubscribe = Ref.BooleanRef().apply { element = true }
        create(IJSonFileService::class.java, configCode, 2).getJSonFile()
            .subscribe(
                DataListSubscriber(callback, isHotFix, this, isSubscribe, configCode, clazz),
                {
                    logger.error("CloudConfig", "CloudConfig JSon 获取数据 " + it.localizedMessage + " " + it.message + it.stackTrace)
                    callback?.onError(-1, it)
                }
            ).also { if (!isHotReload) it.dispose() }

    }

    /**
     * Single-object form of innerDataList. Its isHotFix defaults to false, though both public
     * callers pass true.
     */
    private fun <E> innerGetData(
        configCode: String?,
        clsName: Class<*>?,
        callback: AbsJSonCallBack<E>?,
        isHotReload: Boolean = false,
        isHotFix: Boolean = false
    ) {
        if (configCode.isNullOrBlank()) {
            logger.error("Create", "getJSonConfig方法中配置项config_code参数没有设置，请检查设置...")
            return
        }
        // Same shared subscribe flag as in innerDataList, passed to DataSubscriber.
        val isSubscribe = Ref.BooleanRef().apply { element = true }
        create(IJSonFileService::class.java, configCode, 2).getJSonFile()
            .subscribe(
                DataSubscriber(callback, isHotFix, this, isSubscribe, configCode, clsName),
                {
                    logger.error("CloudConfig", "CloudConfig JSon 获取数据 " + it.localizedMessage + " " + it.message + it.stackTrace)
                    callback?.onError(-1, it)
                }
            )
            .also { if (!isHotReload) it.dispose() }

    }

    /**
     * One-argument warning helper; calls with a single String pick this overload over the (Any,
     * tag) one and log under "CloudConfig".
     */
    private fun error(msg: String) {
        logger.warn("CloudConfig", msg)
    }

    /**
     * Walks the adapter factories after skipPast and returns the first non-null adapter. Example:
     * factories [A, B, C] with skipPast B start at index 2 and try only C; with null, indexOf
     * gives -1 and the walk starts at 0.
     */
    private fun nextEntityAdapter(skipPast: EntityAdapter.Factory?, returnType: Type, annotations: Array<Annotation>): EntityAdapter<*, *> {

        if (returnType == null) throw IllegalArgumentException("returnType == null")
        if (annotations == null) throw IllegalArgumentException("annotations == null")
        var start = adapterFactories.indexOf(skipPast) + 1
        for (i in start until adapterFactories.size) {
            val adapter = adapterFactories[i].get(returnType, annotations, this)
            if (adapter != null) {
                return adapter
            }
        }

        // The error message lists skipped factories only when skipPast was given, then every
        // factory tried.
        val builder = StringBuilder("Could not locate call adapter for ").append(returnType).append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (i in 0 until start) {
                builder.append("\n   * ").append(adapterFactories[i].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until adapterFactories.size) {
            builder.append("\n   * ").append(adapterFactories[i].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    private fun <In, Out> nextEntityConverter(
        skipPast: EntityConverter.ConverterFactory?,
        inType: Type,
        outType: Type
    ): EntityConverter<In, Out>? {
        // Same search as nextEntityAdapter over the converter list, which holds one factory, so a
        // null from it ends in the exception below.
        var start = converterFactories!!.indexOf(skipPast) + 1
        for (i in start until converterFactories.size) {
            val converter = converterFactories[i].createConverter<In, Out>(this, inType, outType)
            if (converter != null) {
                return converter
            }
        }

        val builder = StringBuilder("Could not locate converter from ").append(inType).append(" to ").append(outType).append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (i in 0 until start) {
                builder.append("\n   * ").append(converterFactories[i].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until converterFactories.size) {
            builder.append("\n   * ").append(converterFactories[i].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    /**
     * Runs on the delay thread. It clears the stored discrete times, then performs the queued
     * request with the key list from the message.
     */
    class DispatchCallBack(private val configCtrl: TangramConfigCtrl) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == CLOUD_HANDLER_WHAT_TAG) {
                configCtrl.discreteTimeManager.clearDiscreteTimes()
                // Only a failed request clears isTaskRunning; after success the flag stays set and
                // innerForceUpdate relies on the 120-second window.
                if (!configCtrl.dataCheckUpdate(msg.obj as List<String>)) {
                    configCtrl.isTaskRunning.set(false)
                }
            }
            // Returns true for every message, so nothing reaches the handler's own handleMessage.
            return true
        }
    }


    /**
     * Collects settings for one product; build either returns the cached controller for the same
     * build key or creates, configures and starts a new one.
     */
    class Builder {

        /**
         * Release is the default; apiEnv raises logging to verbose for debug environments.
         */
        private var apiEnv = Env.RELEASE
        private var logLevel = LogLevel.LEVEL_ERROR
        private var localConfigs = CopyOnWriteArrayList<IHardcodeSources>()
        private var productId = ""
        private var areaHost: AreaHost? = null
        private var areaCode = AreaCode.CN
        private var switch_ = false
        private var statisticHandler: StatisticHandler? = null
        private var version = 0
        private var exceptionHandler: ExceptionHandler? = null
        private var statisticRatio = 100
        private var apkBuildInfo = ApkBuildInfo()
        private var entityConverterFactory: EntityConverter.Factory = EntityConverterImpl.DEFAULT
        /**
         * The built-in adapter factory is first, so factories added later are tried only when it
         * returns null.
         */
        private var entityAdaptFactories: MutableList<EntityAdapter.Factory> = CopyOnWriteArrayList<EntityAdapter.Factory>().apply { add(EntitiesAdapterImpl.FACTORY) }
        private var dataProviderFactory: EntityProvider.Factory<*> = EntityProvider.DEFALUT
        private var fireUntilFetched: Boolean = false
        private var configDir: String = ""
        private var logHooker: Logger.LogHook? = null
        private var isGatewayUpdate: Boolean = false
        private var enableRandomTimeRequest: Boolean = false

        private var httpClient: ICloudHttpClient = ICloudHttpClient.DEFAULT
        private var networkCallback: INetworkCallback = INetworkCallback.DEFAULT
        private var configUpdateListener: IConfigUpdateListener = IConfigUpdateListener.DEFAULT
        private var configParser: ConfigParser = ConfigParser.DEFAULT
        private var defaultModule: Array<out Class<*>>? = null
        private var mProcessName: String = ""
        private var mAppName: String = ""
        private var assetConfigs: Array<out String>? = null
        private var mIRetryPolicy: IRetryPolicy? = null
        private var idProvider: IIdProvider = IIdProvider.DEFAULT
        private var versionName: String = ""
        private var defaultIntervalParams: String = ""
        private var defaultConfigCodes: List<String> = CopyOnWriteArrayList()
        /**
         * 变更当前api环境
         */
        fun apiEnv(env: Env): Builder {
            this.apiEnv = env
            if (env.isDebug()) {
                logLevel(LogLevel.LEVEL_VERBOSE)
            }
            return this
        }

        fun areaCode(areaCode: AreaCode): Builder {
            this.areaCode = areaCode
            return this
        }

        fun areaHost(areaHost: AreaHost): Builder {
            this.areaHost = areaHost
            return this
        }

        /**
         * Synchronized on this Builder only; two Builders for the same key on different threads
         * are not serialised by this lock.
         */
        @Synchronized
        fun build(ctx: Context): TangramConfigCtrl {
            // A blank product id is rejected before anything is cached or created.
            if (productId.isBlank()) throw IllegalArgumentException("ensure you have set correct product id before use configs!")
            // Uses the storage context when one exists, otherwise the given context.
            val context = ctx.getStorageContext() ?: ctx
            // The key comes from the build info and product id; Builders that differ only in other
            // settings get the existing instance.
            val cacheKey = apkBuildInfo.buildKey(productId)
            var tcc = ccMap[cacheKey]
            // A cleared weak reference counts as absent, so a new controller is built and
            // overwrites the entry below.
            if (tcc != null && tcc.get() != null) {
                // 相同配置的产品，复用产品
                val cloudConfigCtrl = tcc.get()!!
                mergeInstance(cloudConfigCtrl)
                return cloudConfigCtrl
            }
            // An explicit host, from areaHost or configUpdateUrl, takes precedence; otherwise
            // debug uses the environment's test URL and release the host for the area code.
            if (areaHost == null) {
                val host: AreaHost = when {
                    apiEnv.isDebug() -> FixedAreaCodeHost(apiEnv.testUpdateUrl())
                    else -> areaCode.areaHost()
                }
                areaHost = host

            }
            // Asset names set through localAssetConfigs become readers appended to localConfigs
            // before construction.
            assetConfigs?.let {
                // Each asset name becomes its own AssetConfigReader, added after any
                // hardcodeConfigs sources.
                val assetSource = it.mapTo(ArrayList(it.size)) { AssetConfigReader(it, context) }
                localConfigs.addAll(assetSource)
            }
            // A global log switch forces verbose logging regardless of the configured level.
            if (AppInfoUtil.logEnable) {
                logLevel = LogLevel.LEVEL_VERBOSE
            }
            val logger = Logger(logLevel, "NearX.CloudConfig($productId)")
            logHooker?.let {
                logger.setLogHook(it)
            }
            // The logger is attached to LogUtils for static logging calls.
            LogUtils.attach(logger)

            // The two buildCustom calls each create their own DeviceInfo. The first may fill
            // versionName, which the second then reuses.
            val ctrl = TangramConfigCtrl(
                context.getStorageContext() ?: context, apiEnv, logger, statisticRatio, dataProviderFactory,
                entityConverterFactory, entityAdaptFactories, localConfigs,
                defaultModule?.toMutableList() ?: CopyOnWriteArrayList(),
                productId, configDir,
                buildCustomParams(apkBuildInfo, context),
                buildCustomParames(apkBuildInfo, context),
                fireUntilFetched, switch_, mProcessName,isGatewayUpdate,
                enableRandomTimeRequest,idProvider, defaultIntervalParams, defaultConfigCodes
            )
            // Components must be registered before ctrl.init, because cloudInit reads the area
            // host, retry policy, update listener and network callback.
            val statHandler = statisticHandler ?: DefaultStatisticHandler(context, logger)
            ctrl.regComponent(StatisticHandler::class.java, statHandler)
            exceptionHandler?.let {
                ctrl.regComponent(ExceptionHandler::class.java, it)
            }
            ctrl.regComponent(ICloudHttpClient::class.java, httpClient)
            // Always non-null here, since the block above fills it when unset.
            ctrl.regComponent(AreaHost::class.java, areaHost!!)
            val retryPolicy: IRetryPolicy = mIRetryPolicy ?: DefaultRetryPolicy()
            ctrl.regComponent(IRetryPolicy::class.java, retryPolicy)
            ctrl.regComponent<INetworkCallback>(INetworkCallback::class.java, networkCallback)
            ctrl.regComponent(IConfigUpdateListener::class.java, configUpdateListener)
            // Registers the parser for the default classes only when some were given; a default
            // parser is ignored inside registerConfigParser.
            if (defaultModule != null && defaultModule?.size != 0) ctrl.registerConfigParser(configParser, *defaultModule!!)
            Statistics.init(context)
            // May return before initialisation finishes, since init moves work off the main
            // thread.
            ctrl.init()
            // Cached after init starts, so a build for the same key during this call on another
            // Builder can create a second instance.
            ccMap[cacheKey] = WeakReference(ctrl)
            return ctrl

        }

        /**
         * Passed to DirConfig as the config directory; blank by default.
         */
        fun configDir(dir: String): Builder {
            configDir = dir
            return this
        }

        /**
         * Fixes the host to this URL; build keeps it instead of deriving one from areaCode or the
         * debug test URL.
         */
        fun configUpdateUrl(url: String): TangramConfigCtrl.Builder {
            areaHost = FixedAreaCodeHost(url)
            return this
        }

        /**
         * This factory backs newEntityConverter for every proxy.
         */
        fun convertFactory(factory: EntityConverter.Factory): Builder {
            entityConverterFactory = factory
            return this
        }

        /**
         * Passed to discreteTimeManager in cloudInit to turn on the random request delay used by
         * innerForceUpdate.
         */
        fun enableRandomTimeRequest(enableRandomTimeRequest: Boolean) :Builder{
            this.enableRandomTimeRequest = enableRandomTimeRequest
            return this
        }

        fun entityProviderFactory(factory: EntityProvider.Factory<*>): Builder {
            dataProviderFactory = factory
            return this
        }
        fun exceptionHandler(exceptionHandler: ExceptionHandler): TangramConfigCtrl.Builder {
            this.exceptionHandler = exceptionHandler
            return this
        }

        /**
         * Sets the executor on Scheduler at once rather than storing it on the Builder, so it
         * applies to all IO work scheduled through Scheduler.
         */
        fun executorService(executorService: ExecutorService): TangramConfigCtrl.Builder {
            Scheduler.ioExecutor(executorService)
            return this
        }

        @Deprecated(
            "this api will not support anymore",
            ReplaceWith("this api will not support anymore"),
            DeprecationLevel.WARNING
        )
        fun fireUntilFetched(): Builder {
            fireUntilFetched = true
            return this
        }

        /**
         * Sources are kept in the order added; asset readers from localAssetConfigs come after
         * them at build.
         */
        fun hardcodeConfigs(vararg configs: IHardcodeSources): TangramConfigCtrl.Builder {
            localConfigs.addAll(configs)
            return this
        }

        /**
         * Replaces any earlier asset list; names are turned into readers only in build.
         */
        fun localAssetConfigs(vararg localConfigs: String): TangramConfigCtrl.Builder {
            assetConfigs = localConfigs
            return this
        }

        fun logHook(hook: Logger.LogHook): Builder {
            logHooker = hook
            return this
        }

        fun logLevel(logLevel: LogLevel): TangramConfigCtrl.Builder {
            this.logLevel = logLevel
            return this
        }

        fun networkCallback(networkCallback: INetworkCallback): TangramConfigCtrl.Builder {
            this.networkCallback = networkCallback
            return this
        }

        /**
         * 一个产品唯一ID
         */
        fun productId(productId: String): Builder {
            this.productId = productId
            return this
        }

        fun setAppName(appName: String): Builder {
            this.mAppName = appName
            return this
        }

        /**
         * 配置一些匹配维度，都为选填参数
         */
        fun setBuildInfo(params: ApkBuildInfo): Builder {
            apkBuildInfo = params
            return this
        }

        fun setDefaultConfigs(configs: List<String>):Builder{
            this.defaultConfigCodes = configs
            return this
        }

        fun setDefaultIntervalParams(defaultParams: String):Builder{
            this.defaultIntervalParams = defaultParams
            return this
        }

        fun setGatewayUpdate(): Builder {
            isGatewayUpdate = true
            return this
        }


        /**
         * Takes seconds: 30 sets the shared gateway interval to 30000 ms for every controller in
         * the process.
         */
        fun setIntervalTime(time: Int): Builder {
            MIN_REQUEST_INTERVAL_GATEWAY = time * 1000
            LogUtils.d("CloudConfigCtrl", "MIN_REQUEST_INTERVAL_GATEWAY is ${MIN_REQUEST_INTERVAL_GATEWAY / 1000} seconds")
            return this
        }

        fun setNetWorkChangeUpdate(): Builder {
            this.switch_ = true
            return this
        }

        /**
         * set up ProcessName before entered in MainProcess
         * 如果是主进程，不用设置，此处设置，请在此产品所有操作之前配置
         */
        fun setProcessName(processName: String): Builder {
            this.mProcessName = processName
            return this
        }

        /**
         * 自定义当前用户的ID
         */
        fun setProvider(provider: IIdProvider): Builder {
            this.idProvider = provider
            return this
        }

        fun setRetryPolicy(mIRetryPolicy: IRetryPolicy): Builder {
            this.mIRetryPolicy = mIRetryPolicy
            return this
        }

        /**
         * A value above 0 replaces the installed version code in the match conditions; 0 keeps the
         * real one.
         */
        fun setVersion(version: Int):Builder{
            this.version = version
            return this
        }
        fun setVersionName(verName: String): Builder {
            this.versionName = verName
            return this
        }


        /**
         * The overloads let Java callers omit the sampling ratio, which defaults to 100 and is
         * passed on to DataSourceManager.
         */
        @JvmOverloads
        fun statisticHandler(statisticHandler: StatisticHandler, samplingRatio: Int = 100): Builder {
            this.statisticHandler = statisticHandler
            this.statisticRatio = samplingRatio
            return this
        }

        /**
         * Registered as a component and chained behind the internal listener in cloudInit.
         */
        fun updateCallback(updateListener: IConfigUpdateListener): Builder {
            configUpdateListener = updateListener
            return this
        }

        /**
         * Builds the conditions used by both DirConfig and DataSourceManager. Empty process name,
         * app name, version or brand fall back to device values.
         */
        private fun buildCustomParams(param: ApkBuildInfo, context: Context): MatchConditions {
            val deviceInfo = DeviceInfo(context)
            val realVersion = deviceInfo.getVersionCode()
            // Example: setVersion(0) with an installed version code of 42 gives 42; setVersion(50)
            // gives 50.
            val appVersion = if (version > 0) version else realVersion
            // Fills versionName on the Builder itself, so the later buildCustomParames call finds
            // it set.
            if (versionName.isEmpty()) {
                versionName = deviceInfo.getVersionName()
            }
            val res = ScreenUtil.getExResolution(context)
            // Region is trimmed and upper-cased with the default locale, e.g. " cn " becomes "CN";
            // adg keeps its last four digits, e.g. 123456 becomes 3456.
            return MatchConditions(
                if (mProcessName.isNotEmpty()) {
                    mProcessName
                } else {
                    ProcessProperties.getProcessName(context) ?: ""
                },
                param.region.trim().uppercase(Locale.getDefault()),
                if (mAppName.isNotEmpty()) {
                    mAppName
                } else {
                    deviceInfo.getPackageName()
                },
                appVersion,
                param.getBuildNo(),
                param.channelId,
                if (param.brand.isEmpty()) {
                    Build.BRAND
                } else {
                    param.brand
                },
                0,
                deviceInfo.getRomVersion(),
                null,
                param.adg % 10000,
                0,
                param.getCustomParams().toMutableMap(),
                versionName,
                res.resolutionWidth,
                res.resolutionHeight

            )
        }

        /**
         * Same fields as buildCustomParams except the app name, which always comes from the device
         * and ignores setAppName; only DirConfig receives this set.
         */
        private fun buildCustomParames(param: ApkBuildInfo, context: Context): MatchConditions {
            val deviceInfo = DeviceInfo(context)
            val realVersion = deviceInfo.getVersionCode()
            val appVersion = if (version > 0) version else realVersion
            if (versionName.isEmpty()) {
                versionName = deviceInfo.getVersionName()
            }

            val res = ScreenUtil.getExResolution(context)
            // Argument order matches buildCustomParams, so the two sets differ only in the third
            // argument.
            return MatchConditions(
                if (mProcessName.isNotEmpty()) {
                    mProcessName
                } else {
                    ProcessProperties.getProcessName(context) ?: ""
                },
                param.region.trim().uppercase(Locale.getDefault()),
                deviceInfo.getAppName(),
                appVersion,
                param.getBuildNo(),
                param.channelId,
                if (param.brand.isEmpty()) {
                    Build.BRAND
                } else {
                    param.brand
                },
                0,
                deviceInfo.getRomVersion(),
                null,
                param.adg % 10000,
                0,
                param.getCustomParams().toMutableMap(),
                versionName,
                res.resolutionWidth,
                res.resolutionHeight

            )
        }

        /**
         * Replaces any earlier class list and leaves the parser unchanged.
         */
        fun defaultConfigs(vararg clazz: Class<*>): TangramConfigCtrl.Builder {
            defaultModule = clazz
            return this
        }

        /**
         * A null parser keeps the one set before; build registers the parser for these classes.
         */
        fun defaultConfigs(configParser: ConfigParser? = null, vararg clazz: Class<*>): TangramConfigCtrl.Builder {
            defaultModule = clazz
            configParser?.let { this.configParser = it }
            return this
        }

        /**
         * Appended after the built-in factory, so it is tried only when earlier factories return
         * null.
         */
        fun addAdapterFactory(factory: EntityAdapter.Factory): Builder{
            entityAdaptFactories.add(factory)
            return this
        }

        /**
         * Applies this Builder to a cached instance. Mismatched settings are only warned about and
         * the instance keeps its own; the log hook, the parser and the default configs are
         * applied.
         */
        private fun mergeInstance(instance: TangramConfigCtrl) {
            if (apiEnv != instance.apiEnv) {
                instance.error(
                    "you have set different apiEnv with same cloudInstance[$productId], " +
                            "current env is ${instance.apiEnv}"
                )
            }

            // Compared even when httpClient was never set, so the default client against a custom
            // one also warns.
            if (httpClient != instance.getComponent(ICloudHttpClient::class.java)) {
                instance.error("you have reset httpClient with cloudInstance[$productId]")
            }

            this.exceptionHandler?.also {
                if (it != instance.getComponent(ExceptionHandler::class.java)) {
                    instance.error("you have reset ExceptionHandler with cloudInstance[$productId]")
                }
            }

            this.statisticHandler?.also {
                if (it != instance.getComponent(StatisticHandler::class.java)) {
                    instance.error("you have reset StatisticHandler with cloudInstance[$productId]")
                }
            }

            this.mIRetryPolicy?.also {
                if (it != instance.getComponent(IRetryPolicy::class.java)) {
                    instance.error("you have reset IRetryPolicy with cloudInstance[$productId]")
                }
            }

            // networkCallback is never null, so this check runs on every reuse.
            this.networkCallback?.also {
                if (it != instance.getComponent(INetworkCallback::class.java)) {
                    instance.error("you have reset INetworkCallback with cloudInstance[$productId]")
                }
            }

            if (dataProviderFactory != instance.providerFactory) {
                instance.error("you have set different dataProviderFactory with same cloudInstance[$productId]..")
            }

            if (entityConverterFactory != instance.entityConverterFactory) {
                instance.error("you have set different entityConverterFactory with same cloudInstance[$productId]..")
            }

            // Compares the adapter lists by content; a reused instance keeps its own list.
            if (entityAdaptFactories != instance.adapterFactories) {
                instance.error("you have set different entityAdaptFactories with same cloudInstance[$productId]..")
            }
            // Replaces the cached instance's log hook, so the last Builder to set one wins.
            logHooker?.let {
                instance.logger.setLogHook(it)
            }
            // Only a non-default parser with default classes is registered on the existing
            // instance.
            if (configParser != ConfigParser.DEFAULT) {
                if (null != defaultModule && defaultModule?.size != 0) {
                    instance.registerConfigParser(configParser, *defaultModule!!)
                }
            }
            // May request an update for the new default codes, as decided in appendDefaultConfigs.
            instance.appendDefaultConfigs(defaultModule)
            instance.logger.info("CloudConfig", "use cached cloudConfig Instance...")
        }
    }
}

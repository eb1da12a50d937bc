package com.oplus.pay.opensdk.taskwall.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.cdo.oaps.api.callback.Callback
import com.cdo.oaps.api.download.DownloadApi
import com.cdo.oaps.api.download.DownloadConfig
import com.cdo.oaps.api.download.DownloadInfo
import com.cdo.oaps.api.download.DownloadParams
import com.cdo.oaps.api.download.IDownloadIntercepter
import com.oplus.pay.opensdk.statistic.helper.StatisticLogger
import constants.AppConstants
import bridge.JsApiContext
import config.AppConfig
import org.json.JSONObject

/**
 * OapsDownloadManager - 封装下载操作.
 *
 * Responsibilities:
 * - Initializes and manages the download service.
 * - Starts, pauses, and cancels download tasks.
 */

object OapsDownloadManager {
    /**
     * Represents the result of a download operation.
     */
    sealed class Result2 {
        /**
         * Success result containing a message describing the operation result.
         */
        data class Success(val message: String = "Operation successful") : Result2()

        /**
         * Failure result containing an error message describing the failure reason.
         */
        data class Failure(val message: String) : Result2()
    }

    /**
     * The api is only ever initialized with the application context, never an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private var downloadApi: DownloadApi? = null

    /**
     * Holds the activity and WebView owner; set by setFragment and cleared on the activity's
     * ON_DESTROY.
     */
    private var fragment: JsApiContext? = null

    private val downloadListener = DownloadListener()

    /**
     * Initializes the download API.
     */
    private fun initDownloadApi(context: Context): Result2 {
        // Application context so this singleton never keeps an Activity alive.
        val appContext = context.applicationContext
        StatisticLogger.info("PayOapsDownloadManager Initializing DownloadApi")

        val downloadConfig = DownloadConfig()
        // Key and secret come from AppConfig as strings; max count is 5, isolated download off,
        // APK auto-delete on.
        downloadConfig.setKey(
            AppConfig.getValue(appContext, "CodeOAPS").toString(),
        ).setSecret(
            AppConfig.getValue(appContext, "SecretOAPS").toString(),
        ).setMaxCount(5).setIsolatedDownload(
            false,
        ).setAutoDelApk(true)

        downloadApi = DownloadApi.getInstance().init(appContext, downloadConfig)

        downloadApi!!.setDebuggable(true)

        return if (downloadApi != null) {
            Result2.Success()
        } else {
            val error = "Failed to initialize DownloadApi"
            StatisticLogger.error("PayOapsDownloadManager $error")
            Result2.Failure(error)
        }
    }

    private fun registerListeners() {
        // Use the listener for download progress.
        StatisticLogger.info(
            "PayOapsDownloadManager setFragment called mDownloadApi != null",
        )
        // Listener and callback are registered only when support() is true; otherwise no progress
        // or responses arrive.
        if (downloadApi!!.support()) {
            downloadApi!!.register(downloadListener, downloadCallback)
        }

        // Ties cleanup to the hosting activity's lifecycle so the activity is not kept alive by
        // this object.
        if (fragment?.activity != null) {
            fragment?.activity?.lifecycle?.addObserver(
                object : LifecycleEventObserver {
                    override fun onStateChanged(
                        source: LifecycleOwner,
                        event: Lifecycle.Event,
                    ) {
                        OapsDownloadManager.onLifecycleEvent(source, event)
                    }
                },
            )
        }
    }

    private fun onLifecycleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Unregisters the listener before clearing the fragment; downloads are not cancelled
            // and continue without page updates.
            unregisterListener(downloadListener)
            fragment = null
        }
    }

    private fun unregisterListener(downloadListener: com.cdo.oaps.api.download.IDownloadIntercepter) {
        val api = downloadApi
        StatisticLogger.info("PayOapsDownloadManager unregisterListener called")
        if (api != null) {
            api.unRegister(downloadListener)
        } else {
            val error = "DownloadApi is not initialized. Please start a download task first."
            StatisticLogger.error("PayOapsDownloadManager $error")
        }
    }

    /**
     * Cancels the download for the given package name.
     *
     * @param pkgName The package name of the application to cancel the download for.
     */
    fun cancelDownload(pkgName: String): Result2 {
        StatisticLogger.info("PayOapsDownloadManager cancelDownload called with pkgName: $pkgName")
        // Unlike startDownload, this never initializes the api, so it fails until a start or
        // setFragment has run.
        return downloadApi?.let {
            it.cancel(pkgName)
            Result2.Success()
        } ?: run {
            val error = "DownloadApi is not initialized. Please start a download task first."
            StatisticLogger.error("PayOapsDownloadManager $error")
            Result2.Failure(error)
        }
    }

    private class DownloadListener : IDownloadIntercepter {
        private fun notifyWebView(downloadInfo: DownloadInfo) {
            // Each null check returns silently, so after ON_DESTROY clears the fragment no further
            // updates reach the page.
            val fragment = OapsDownloadManager.fragment ?: return
            val webEngine = fragment.webView ?: return
            val view = webEngine.webView ?: return
            // Updates are pushed only while the view is attached to a window; otherwise this one
            // is dropped, not queued.
            if (view.isAttachedToWindow) {
                val result =
                    JSONObject().apply {
                        put("packageName", downloadInfo.pkgName)
                        put("status", downloadInfo.status)
                        put("percent", downloadInfo.percent)
                        put("totalLength", downloadInfo.totalLength)
                        put("speed", downloadInfo.speed)
                        put("errorCode", downloadInfo.errorCode)
                    }
                StatisticLogger.info(
                    "JSMethodConst, onChange result json is: $result",
                )
                OapsDownloadManager.fragment?.webView?.evaluateJavascript(
                    "updatePackageStatus($result)",
                    null,
                )
            }
        }

        override fun onChange(downloadInfo: DownloadInfo) {
            StatisticLogger.info("PayOapsDownloadManager onChange $downloadInfo")
            // Posts to the main looper because WebView calls must run on the UI thread; the JSON
            // is built and evaluated there.
            Handler(Looper.getMainLooper()).post {
                notifyWebView(downloadInfo)
            }
        }
    }

    private val downloadCallback =
        object : Callback() {
            // Wraps code and data (stringified, possibly null) in a JSON object and only logs it.
            private fun notifyResponse(response: Response) {
                val result =
                    JSONObject().apply {
                        put("type", "onResponse")
                        put("responseData", JSONObject().apply {
                            put("code", response.code)
                            put("data", response.data?.toString())
                        })
                    }
                StatisticLogger.info(
                    "PayOapsDownloadManager onResponse $response result $result",
                )
            }

            override fun onResponse(response: Response) {
                Handler(Looper.getMainLooper()).post {
                    notifyResponse(response)
                }
            }
        }

    /**
     * Returns the same instance registered with the api, so outside callers share its responses.
     */
    fun getDownloadCallback(): Callback = downloadCallback

    /**
     * Registers the download listeners and syncs the download state of the given package.
     */
    fun syncDownload(packageName: String) {
        // Registers before sync so the state reported for this package reaches the listener and
        // callback.
        if (downloadApi?.support() == true) {
            downloadApi?.register(downloadListener, downloadCallback)
            downloadApi?.sync(packageName)
        }
    }

    /**
     * Starts a download task for the given package name.
     *
     * If the DownloadApi is not already initialized, it will be initialized first.
     *
     * @param context Context used for initializing the DownloadApi if needed
     * @param packageName The package name of the application to download
     * @return A Result2 indicating success or failure
     */
    fun startDownload(context: Context, packageName: String): Result2 {
        StatisticLogger.info("PayOapsDownloadManager startDownLoad called with pkgName: $packageName")

        // Initialize DownloadApi if it's not already available
        if (downloadApi == null) {
            // Lazy init: only the first call with no api pays this cost; an init failure is
            // returned unchanged.
            val initResult = initDownloadApi(context)
            if (initResult is Result2.Failure) {
                return initResult
            }
        }

        // Check if downloads are supported
        return if (downloadApi!!.support()) {
            // Only the package name varies; module, cpd, channel, trace id and extra param are
            // fixed for every task.
            val params = DownloadParams.newBuilder()
                .setPkgName(packageName)
                .setModule("toolkit_zl")
                .setCpd("2/1/1")
                .setReserve(false)
                .setChannel(AppConstants.APP_CHANNEL)
                .setTraceId("trace_id_zl")
                .addParam("zl_ext", "zl_ext_value")
                .build()
            downloadApi!!.start(params)
            Result2.Success()
        } else {
            val error = "DownloadApi does not support operations"
            StatisticLogger.error("PayOapsDownloadManager $error")
            Result2.Failure(error)
        }
    }

    /**
     * Pauses the download for the given package name.
     *
     * @param pkgName The package name of the application to pause the download for.
     */
    fun pauseDownload(pkgName: String): Result2 {
        StatisticLogger.info("PayOapsDownloadManager pauseDownload called with pkgName: $pkgName")
        // Same rule as cancelDownload: Failure until the api exists, Success once the pause call
        // has been made.
        return downloadApi?.let {
            it.pause(pkgName)
            Result2.Success()
        } ?: run {
            val error = "DownloadApi is not initialized. Please start a download task first."
            StatisticLogger.error("PayOapsDownloadManager $error")
            Result2.Failure(error)
        }
    }

    /**
     * Sets the JS fragment context and registers download listeners.
     *
     * @param fragment The JS fragment context to set.
     * @param packageName The package name, used for logging.
     */
    fun setFragment(fragment: JsApiContext, packageName: String): Result2 {
        // Stored before registration because registerListeners reads it to attach the lifecycle
        // observer.
        this.fragment = fragment
        StatisticLogger.info(
            "PayOapsDownloadManager setFragment called packageName $packageName",
        )

        if (downloadApi == null) {
            // registerListeners dereferences downloadApi with !!, so it expects downloadApi to be
            // set by this point.
            initDownloadApi(fragment.activity.applicationContext)
        }
        registerListeners()
        return Result2.Success()
    }
}

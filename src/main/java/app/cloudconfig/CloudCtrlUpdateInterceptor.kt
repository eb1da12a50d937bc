/*
 * Adds a header listing the module configuration versions of all registered apps to each outgoing
 * request, then reads the same header from the response to find modules with newer versions.
 * Responses without that header pass through untouched. Codes containing "compass_" go straight to
 * each app's start remote controller, while other codes are scheduled on the upload manager's
 * module handler after a random delay.
 */
package app.cloudconfig

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.content.ContextManager
import com.oplus.nearx.track.internal.upload.TrackUploadManager
import com.oplus.nearx.track.internal.utils.getLogger
import okhttp3.Interceptor
import okhttp3.Response
import kotlin.random.Random

/**
 * @描述 ：添加HTTP 拦截器处理 gateway返回更新
 */
class CloudCtrlUpdateInterceptor : okhttp3.Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val builder = originalRequest.newBuilder()

        // Rebuilt on every request, so the header carries the versions current at send time; with
        // no app ids it is an empty string and the header is still set.
        val productVersionsStr = buildProductVersions()

        builder.header(CONF_VER_HEADER, productVersionsStr)

        val newRequest = builder.build()
        val proceed = chain.proceed(newRequest)

        //gatewayUpdateConf=module_code:100,module_code1:1
        val startProductVersions = proceed.header(CONF_VER_HEADER)
        if (startProductVersions != null) {
            handleGatewayUpdate(startProductVersions)
        }
        return proceed
    }

    /**
     * Merges all apps' global product versions into one insertion-ordered map, so a module code
     * reported by two apps keeps the version from the app iterated last; pairs ("m1", 3) and
     * ("m2", 7) give "m1:3,m2:7".
     */
    private fun CloudCtrlUpdateInterceptor.buildProductVersions(): String {
        //处理配置版本号
        val allPv = mutableMapOf<String, String>()
        ContextManager.getAllAppIds()?.forEach {
            val realAppId = it.toLong()
            TrackApi.obtain(realAppId).getStartRemoteController().getGlobalProductVersions()
                .forEach {
                    getLogger().i(
                        TAG,
                        "appId=[$realAppId] productVersion=$it"
                    )
                    allPv[it.first] = it.second.toString()
                }
        }
        val productVersionsStr = allPv.map { "${it.key}:${it.value}" }.joinToString(",")
        return productVersionsStr
    }

    /**
     * 处理 gateway 更新数据 -> moduleCode:version
     */
    fun handleGatewayUpdate(result: String) {
        getLogger().i(
            "GatewayUpdate",
            "gateway exists update, result=[$result]"
        )
        // Example: "compass_a:5,b:x,c" yields compass_a with 5 and b with 0, because "x" is not an
        // integer; c is skipped because it has no colon, and any part after a second colon is
        // ignored.
        result.split(",").forEach {
            val ret = it.split(":")
            if (ret.size >= 2) {
                val moduleCode = ret.first().toString()
                val version: Int = ret[1].toIntOrNull() ?: 0
                when {
                    moduleCode.contains("compass_") -> {
                        try {
                            // The try wraps the whole loop, so an exception for one app id also
                            // stops the update for the remaining ids of this entry.
                            ContextManager.getAllAppIds()?.forEach {
                                val realAppId = it.toLong()
                                TrackApi.obtain(realAppId).getStartRemoteController()
                                    .onModuleUpdateVersion(moduleCode, version)
                            }
                        } catch (e: Throwable) {
                            getLogger().d(TAG, "Throwable error=[${e}]")
                        }
                    }
                    else -> {
                        TrackApi.obtainStatic()?.run {
                            val uploadManager = getUploadManager() as TrackUploadManager
                            // 随机延迟 0 ~ MAX_DELAY_MS 毫秒后处理模块更新
                            val delay = Random.nextLong(0L, MAX_DELAY_MS)
                            // Only the exact code "50351" is scheduled under that id; every other
                            // non-compass code goes under 1281, and its own code and version are
                            // passed along.
                            if (moduleCode == "50351") {
                                uploadManager.getModuleHandler().scheduleModuleEvent(
                                    50351,
                                    delay,
                                    moduleCode,
                                    version
                                )
                            } else {
                                uploadManager.getModuleHandler().scheduleModuleEvent(
                                    1281,
                                    delay,
                                    moduleCode,
                                    version
                                )
                            }
                        } ?: getLogger().w(
                            TAG,
                            msg = "trackApi for app is null"
                        )
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "CloudCtrlUpdateInterceptor"

        private const val CONF_VER_HEADER = "TAP-APP-CONF-VER"

        //最长延迟
        private const val MAX_DELAY_MS = 600000L
    }
}

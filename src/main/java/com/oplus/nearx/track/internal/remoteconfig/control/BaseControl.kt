/*
 * Wraps one remote-configuration controller for a product id and region, built once during
 * construction from the default config names, parser and config classes that subclasses supply.
 * After that, callers use checkUpdate, which sends a real update request at most once per
 * two-minute window of elapsed realtime. onProductUpdated forwards version notices only for the
 * matching product, and destroy releases the controller. The environment, network availability and
 * the gateway update switch are all read from the shared common content helper when the controller
 * is built.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import android.content.Context
import android.os.SystemClock
import com.heytap.common.LogLevel
import com.heytap.nearx.tangramconfig.DynamicAreaHost
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.ConfigParser
import com.heytap.nearx.tangramconfig.device.ApkBuildInfo
import com.heytap.nearx.tangramconfig.net.INetworkCallback
import com.heytap.nearx.tangramconfig.retry.CustomRetryPolicy
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.content.CommonContentHelper
import com.oplus.nearx.track.internal.remoteconfig.CloudConfigLogHook
import com.oplus.nearx.track.internal.utils.LogContext
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import kotlin.math.abs

/**
 * randomTimeEnabled goes straight to the builder's random-time request switch, and region is used
 * both as the controller region and as the area in the build info.
 */
abstract class BaseControl internal constructor(
  timeout: Long,
  private val productId: String,
  private val region: String,
  private val randomTimeEnabled: Boolean = false
) {
  /**
   * Elapsed-realtime stamp of the last attempted update, starting at zero, so the first check
   * passes once uptime exceeds two minutes.
   */
  private var lastCheckTime: Long = 0

  /**
   * This runs from the base constructor and calls the abstract getDefaultConfigs(),
   * getConfigParser() and getConfigClasses(), so subclass overrides must not rely on subclass
   * state, which is not yet set.
   */
  protected val configCtrl: TangramConfigCtrl =
    newTangramConfigCtrl(productId = productId, defaultConfigs = getDefaultConfigs(), region = region)

  /**
   * TEST maps to the config TEST environment, and every other track environment falls back to
   * RELEASE.
   */
  private fun resolveEnv(): Env {
    return when (CommonContentHelper.getEnv()) {
      TrackEnv.TEST -> Env.TEST
      else -> Env.RELEASE
    }
  }

  /**
   * The context parameter defaults to the shared helper's context, so the property initializer
   * passes only product, default configs and region.
   */
  private fun newTangramConfigCtrl(
    context: Context = CommonContentHelper.getContext(),
    productId: String,
    defaultConfigs: List<String>, region: String
  ): TangramConfigCtrl {
    return TangramConfigCtrl.Builder()
      .apiEnv(resolveEnv())
      .logLevel(LogLevel.LEVEL_VERBOSE)
      .logHook(CloudConfigLogHook())
      .productId(productId)
      .areaHost(DynamicAreaHost())
      .setDefaultConfigs(defaultConfigs)
      .defaultConfigs(getConfigParser(), *getConfigClasses().toTypedArray())
      .setBuildInfo(
        ApkBuildInfo(
          buildVersion = PhoneMsgUtil.getBuildVersion(),
          additionMap = mapOf("C_OS_VERSION" to (PhoneMsgUtil.getOsVersion() ?: "")),
          area = region
        )
      )
      .setRetryPolicy(CustomRetryPolicy(3, 30L))
      .networkCallback(NetworkAvailabilityCallback())
      .enableRandomTimeRequest(randomTimeEnabled)
      .setVersion(30419)
      .setVersionName("3.4.19")
      .also {
        // Gateway updating is turned on only if the helper enables it at build time, and later
        // changes to that flag do not reach this controller.
        if (CommonContentHelper.isGatewayUpdateEnabled()) it.setGatewayUpdate()
      }
      .build(context)
  }

  internal fun checkUpdate(): Boolean {
    // elapsedRealtime counts from boot and ignores wall-clock changes, so changing the device time
    // cannot skew the interval.
    val now = SystemClock.elapsedRealtime()
    // For example, lastCheckTime 100000 and now 200000 gives an interval of 100000, which is not
    // above 120000, so no request is sent.
    val isTimeToUpdate = abs(now - lastCheckTime) > UPDATE_INTERVAL_MS
    LogContext.getLogger().debug(TAG, "[$productId] [${javaClass.simpleName}] checkUpdate lastCheckTime=$lastCheckTime, interval =${abs(now - lastCheckTime)}, isTimeToUpdate=$isTimeToUpdate")
    if (isTimeToUpdate) {
      // The stamp moves before the request, so a failed request still blocks further attempts for
      // the full interval.
      lastCheckTime = now
      if (configCtrl.checkUpdate()) {
        LogContext.getLogger().debug(TAG, "[$productId] [${javaClass.simpleName}] checkUpdate productId of [$productId], checkUpdate success!")
        return true
      }
      LogContext.getLogger().debug(TAG, "[$productId] [${javaClass.simpleName}] checkUpdate productId of [$productId], checkUpdate fail!")
    }
    return false
  }

  internal fun getProductVersion(): Pair<String?, Int?> {
    return configCtrl.productVersion()
  }

  /**
   * Notices carrying another product id are ignored, so the same notice can be passed to every
   * control.
   */
  internal fun onProductUpdated(productId: String, version: Int) {
    if (this.productId == productId) {
      configCtrl.notifyProductUpdated(version)
    }
  }

  internal open fun destroy() {
    configCtrl.destroy()
  }

  internal abstract fun getDefaultConfigs(): List<String>

  internal abstract fun getConfigParser(): ConfigParser

  internal abstract fun getConfigClasses(): List<Class<*>>

  /**
   * Lets the config library ask the shared helper whether the network is up before it makes a
   * request.
   */
  class NetworkAvailabilityCallback : INetworkCallback {
    override fun isNetworkAvailable(): Boolean {
      return CommonContentHelper.isNetworkAvailable()
    }
  }

  companion object {
    private const val TAG = "BaseControl"

    private const val DEFAULT_CONFIG_NAME = "track_default"

    // 两次检查更新之间的最小间隔(毫秒)
    private const val UPDATE_INTERVAL_MS = 2 * 60 * 1000L
  }
}

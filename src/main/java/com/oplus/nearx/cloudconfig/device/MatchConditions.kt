/*
 * Gathers what the server matches configs against. MatchConditionsFactory fills MatchConditions
 * from the app's package info and the DeviceParams region and channel. MatchConditions turns these
 * into an ordered map, a text form, a hash key, and the SystemCondition message sent with each
 * check. DeviceInfo reports the current network as WIFI, MOBILE or UNKNOWN.
 */
package com.oplus.nearx.cloudconfig.device

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.bean.SystemCondition
import java.io.File

/** The device side of the config controllers: its region and channel. */
class DeviceParams @JvmOverloads constructor(val region: String = "CN", val channelId: String = "") {
    fun deviceType(productId: String): DeviceType = DeviceType(productId, region)
}

/** One controller is kept per device type. */
data class DeviceType(val productId: String, val region: String)

/** What the server matches configs against: the app and the device. */
class MatchConditions(
    val packageName: String,
    val versionCode: Int,
    val versionName: String,
    val region: String,
    val channelId: String,
    private val configDir: String
) {
    /**
     * A linked map keeps this order, so toString and the conditions key come out the same for the
     * same values; null Build fields become empty strings.
     */
    fun conditionMap(): Map<String, String> = linkedMapOf(
        "package_name" to packageName, "version_code" to versionCode.toString(), "build_number" to versionName,
        "channel_id" to channelId, "platform_brand" to (Build.BRAND ?: ""), "platform_os_version" to (Build.DISPLAY ?: ""),
        "platform_android_version" to Build.VERSION.SDK_INT.toString(), "model" to (Build.MODEL ?: ""), "region_code" to region
    )

    /** A short key of these conditions; configs fetched under other conditions live elsewhere. */
    fun conditionsKey(): String = Integer.toHexString(toString().hashCode())

    fun configDir(): String = configDir

    fun systemCondition() = SystemCondition(
        package_name = packageName, version_code = versionCode, build_number = versionName, channel_id = channelId,
        platform_brand = Build.BRAND, platform_os_version = Build.DISPLAY, platform_android_version = Build.VERSION.SDK_INT,
        model = Build.MODEL, region_code = region
    )

    /**
     * For example package_name=a.b;version_code=3;… in map order.
     */
    override fun toString(): String = conditionMap().entries.joinToString(";") { "${it.key}=${it.value}" }
}

object MatchConditionsFactory {
    /**
     * When package info cannot be read, the version code falls back to 0 and the version name to
     * an empty string.
     */
    fun create(params: DeviceParams, context: Context, logger: Logger): MatchConditions {
        val info = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            logger.warn("MatchConditions", "no package info: $e")
            null
        }
        @Suppress("DEPRECATION")
        return MatchConditions(
            context.packageName, info?.versionCode ?: 0, info?.versionName ?: "", params.region, params.channelId,
            File(context.filesDir, "nearx_cloudconfig").path
        )
    }
}

object DeviceInfo {
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): String {
        // No connectivity service, or no active network, gives null here.
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
        return when {
            // Any connected network that is not Wi-Fi, Ethernet included, counts as MOBILE.
            info == null || !info.isConnected -> "UNKNOWN"
            info.type == ConnectivityManager.TYPE_WIFI -> "WIFI"
            else -> "MOBILE"
        }
    }
}

/*
 * Wraps the app's Context to read its package name, label and version from the package manager,
 * plus the device's ROM display string.
 */
package com.heytap.nearx.tangramconfig.device

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import com.heytap.nearx.tangramconfig.util.SystemProperty

/**
 * The app's package facts and the device's ROM version.
 */
class DeviceInfo(private val context: Context) {

    /**
     * Looked up once on first use; a failed lookup gives null, so the version getters return 0 and
     * "".
     */
    private val packageInfo: PackageInfo? by lazy {
        try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }
    }

    @Suppress("DEPRECATION")
    fun getVersionCode(): Int = packageInfo?.versionCode ?: 0

    fun getVersionName(): String = packageInfo?.versionName ?: ""

    fun getPackageName(): String = context.packageName

    fun getAppName(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * A missing or empty system property falls back to Build.DISPLAY.
     */
    fun getRomVersion(): String = SystemProperty.get("ro.build.display.id")?.takeIf { it.isNotEmpty() } ?: Build.DISPLAY ?: ""
}

package com.oplus.pay.opensdk.utils

import android.content.Context
import android.content.pm.PackageManager
import com.oplus.pay.opensdk.statistic.statistic.AreaCode
import config.AppConfig
import org.json.JSONException
import org.json.JSONObject

object PayAppUtils {

    /** The pay app's package as the setting gives it; blank when none is set. */
    @JvmStatic
    fun getPayPackage(context: Context?): String = AppConfig.getValue(context, PayConstants.PAY_APP_PACKAGE_KEY)

    /** The pay app's version code; 0 when it is not installed. */
    @JvmStatic
    fun getPayVersionCode(context: Context?): Int =
        if (context == null) 0 else getAppVersion(context, getPayPackage(context))

    /** The API version the pay app declares in its meta-data "api_version"; 0 when unknown. */
    @JvmStatic
    fun getPayApiVersion(context: Context?): Int {
        val pkg = getPayPackage(context)
        if (context == null || pkg.isEmpty()) return 0
        return try {
            context.packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData?.getInt("api_version") ?: 0
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String): Boolean =
        context != null && getAppVersion(context, packageName) > 0

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getAppVersion(context: Context, packageName: String): Int {
        if (packageName.isEmpty()) return 0
        return try {
            context.packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }

    /** A value of the input parameters (a JSON object); "" when absent or not JSON. */
    @JvmStatic
    fun getInputValue(inputParameters: String?, key: String): String {
        if (inputParameters.isNullOrEmpty()) return ""
        return try {
            JSONObject(inputParameters).optString(key)
        } catch (e: JSONException) {
            ""
        }
    }

    @JvmStatic
    fun isFlagSet(inputParameters: String?, key: String): Boolean =
        getInputValue(inputParameters, key).equals("true", ignoreCase = true)

    /** Users registered outside China are served by a host that the config server names. */
    @JvmStatic
    fun isServerHostRequired(context: Context, country: String?): Boolean =
        !country.isNullOrEmpty() && !country.equals(AreaCode.CHINA.value, ignoreCase = true)
}

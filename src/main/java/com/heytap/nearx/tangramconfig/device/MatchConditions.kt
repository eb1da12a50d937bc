/*
 * Holds the device and app facts for one controller and flattens them into the string map sent for
 * matching; only regionCode can change after construction.
 */
package com.heytap.nearx.tangramconfig.device

/**
 * The conditions the server matches config versions against.
 */
class MatchConditions(
    val processName: String,
    @Volatile var regionCode: String,
    val package_name: String,
    val version_code: Int,
    val build_number: String,
    val channel_id: String,
    val platform_brand: String,
    val platform_android_version: Int,
    val platform_os_version: String,
    val model: String?,
    val adg_model: Int,
    val preview: Int,
    val custom_params: MutableMap<String, String>,
    val version_name: String,
    val screen_width: Int,
    val screen_height: Int
) {
    /**
     * LinkedHashMap keeps the keys in the order they are put.
     */
    fun toMap(): Map<String, String> = LinkedHashMap<String, String>().apply {
        put("package_name", package_name)
        put("version_code", version_code.toString())
        put("version_name", version_name)
        put("build_number", build_number)
        put("channel_id", channel_id)
        put("platform_brand", platform_brand)
        put("platform_android_version", platform_android_version.toString())
        put("platform_os_version", platform_os_version)
        // A null model leaves the key out instead of sending an empty value.
        model?.let { put("model", it) }
        // regionCode is volatile, so each call reads its latest value.
        put("region_code", regionCode)
        put("adg_model", adg_model.toString())
        put("preview", preview.toString())
        // A 1080 by 2400 screen gives "1080x2400".
        put("screen", "${screen_width}x$screen_height")
        // Custom params go last, so one named like a built-in key, for example "channel_id",
        // replaces that key's value.
        putAll(custom_params)
    }
}

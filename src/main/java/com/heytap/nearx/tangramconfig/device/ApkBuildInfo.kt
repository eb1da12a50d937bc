package com.heytap.nearx.tangramconfig.device

/**
 * What the app says about its build for config matching: build number, custom conditions, area
 * (region), channel, brand and adg model.
 */
class ApkBuildInfo @JvmOverloads constructor(
    private val buildVersion: String = "",
    private val additionMap: Map<String, String> = emptyMap(),
    area: String = "",
    val channelId: String = "",
    val brand: String = "",
    val adg: Int = 0
) {
    val region: String = area

    fun getBuildNo(): String = buildVersion

    fun getCustomParams(): Map<String, String> = additionMap

    /**
     * Controllers built for the same product and region are one instance.
     */
    fun buildKey(productId: String): BuildKey = BuildKey(productId, region.trim().uppercase())
}

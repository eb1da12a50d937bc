/*
 * Holds one config's version numbers together with status fields. Each secondary constructor fills
 * one group of fields and leaves the rest at zero, empty or false.
 */
package com.heytap.nearx.tangramconfig.bean

/**
 * Being a data class, equals, hashCode and copy cover all ten primary fields, including err and
 * httpcode.
 */
data class ConfigVersionInfo(
    val configId: String,
    val configType: Int = 0,
    val version: Int = 0,
    val configVersion: Int = 0,
    val productVersion: Int = 0,
    val mode: Int = 0,
    val productId: String = "",
    val httpcode: Int = 0,
    val need: Boolean = false,
    val err: String = ""
) {

    constructor(
        configId: String,
        configType: Int = 0,
        version: Int = 0,
        configVersion: Int = 0,
        productVersion: Int = 0
    ) : this(configId, configType, version, configVersion, productVersion, 0, "", 0, false, "")

    /**
     * Same as the five-value form, but it also records err; mode, productId, httpcode and need
     * keep their defaults.
     */
    constructor(
        configId: String,
        configType: Int = 0,
        version: Int = 0,
        configVersion: Int = 0,
        productVersion: Int = 0,
        err: String = ""
    ) : this(
        configId,
        configType,
        version,
        configVersion,
        productVersion,
        0,
        "",
        0,
        false,
        err
    )

    /**
     * Leaves configId empty, so it only carries a product's mode.
     */
    constructor(mode: Int = 0, productId: String = "") : this(
        "",
        0,
        0,
        0,
        0,
        mode,
        productId,
        0,
        false,
        ""
    )

    /**
     * Differs from the mode form only by its Boolean first parameter, which decides the overload
     * Kotlin picks.
     */
    constructor(need: Boolean = false, productId: String = "") : this(
        "",
        0,
        0,
        0,
        0,
        0,
        productId,
        0,
        need,
        ""
    )

    /**
     * Takes productId first and an Int second, the reverse of the mode form; for example, ("p",
     * 404) sets httpcode to 404.
     */
    constructor(productId: String = "", httpcode: Int = 0) : this(
        "",
        0,
        0,
        0,
        0,
        0,
        productId,
        httpcode,
        false,
        ""
    )
}

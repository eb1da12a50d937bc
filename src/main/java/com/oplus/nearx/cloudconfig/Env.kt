package com.oplus.nearx.cloudconfig

enum class Env {
    RELEASE,
    TEST,
    DEV;

    /** DEV and TEST count as debug. */
    fun isDebug(): Boolean = this != RELEASE

    /** The test server's check-update path, relative to the config server's base URL. */
    fun testUpdateUrl(): String = "v5/sdk/test/checkUpdate"
}

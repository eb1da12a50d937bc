package com.oplus.nearx.cloudconfig.util

import android.content.Context
import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.Env
import com.oplus.nearx.cloudconfig.device.DeviceInfo

object CloudConfigUtils {
    /** A configuration mistake: thrown in a debug environment, logged in release. */
    fun log(msg: String, env: Env, logger: Logger) {
        if (env.isDebug()) throw IllegalArgumentException(msg)
        logger.error("CloudConfig", msg)
    }

    fun checkServiceInterface(service: Class<*>) {
        require(service.isInterface) { "API declarations must be interfaces: ${service.name}" }
    }
}

/** The logger of the last built controller, for the SDK's static parts. */
object CloudLogs {
    @Volatile
    var logger: Logger? = null
        private set

    fun setLogger(logger: Logger) {
        this.logger = logger
    }
}

object NetworkUtil {
    fun isNetworkAvailable(context: Context): Boolean = DeviceInfo.getNetworkType(context) != "UNKNOWN"
}

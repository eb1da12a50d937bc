package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.isSuccess

/**
 * Tells the provider of a config where its data now lies whenever the trace reports it loaded or
 * updated.
 */
internal class ConfigTraceObserver(
    private val configTrace: ConfigTrace,
    private val provider: EntityProvider<*>
) : (Int) -> Unit {

    override fun invoke(state: Int) {
        if (state.isSuccess() || state == 1) {
            provider.onConfigChanged(configTrace.configId, configTrace.configVersion, configTrace.configPath)
        }
    }
}

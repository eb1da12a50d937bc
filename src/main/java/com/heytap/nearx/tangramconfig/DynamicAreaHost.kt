package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.impl.AreaHostAdapter
import com.heytap.nearx.tangramconfig.impl.CountryCodeHandler
import config.AppConfig

/**
 * Area host of the config server read from the app's server_url setting. Attaching it lets config
 * APIs return AreaHostEntity results and take @CountryCode parameters.
 */
class DynamicAreaHost : AreaHost {

    private var ctrl: TangramConfigCtrl? = null

    override fun getConfigUpdateUrl(): String {
        val base = AppConfig.getValue(ctrl?.context, AppConfig.SERVER_URL).trimEnd('/')
        return "$base/v5/sdk/%scheckUpdate"
    }

    override fun onAttach(ctrl: TangramConfigCtrl) {
        this.ctrl = ctrl
        // EntitiesAdapterImpl.FACTORY answers every return type, so this factory must come first.
        ctrl.appendEntityAdapter(0, AreaHostAdapter.FACTORY)
        ctrl.registerAnnotationParser(CountryCodeHandler.DEFAULT_PARSER)
    }

    companion object {
        /** System properties holding the region the user chose and the region of the build. */
        const val USER_REGION = "persist.sys.user.region"
        const val TRACK_REGION = "persist.sys.track.region"
    }
}

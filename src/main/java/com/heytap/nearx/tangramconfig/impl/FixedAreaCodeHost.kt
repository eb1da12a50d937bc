package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.AreaHost

/**
 * Area host that always uses the given update url, without checking the environment.
 *
 * @param configUrl Url used for config updates.
 */
class FixedAreaCodeHost(private val configUrl: String) :
    AreaHost {

    override fun getConfigUpdateUrl(): String {
        return configUrl
    }

    /**
     * Nothing to set up: the url is fixed at construction and does not depend on the controller.
     */
    override fun onAttach(cloudConfig: TangramConfigCtrl) {
    }
}

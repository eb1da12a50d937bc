package com.heytap.nearx.track.internal.cloudctrl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.track.internal.common.content.CommonContentHelper
import java.util.concurrent.ConcurrentHashMap

/** How an event is stored and sent. */
enum class EventLevel(val value: Int) {
    NOT_CORE(0),
    CORE(1),
    REALTIME(2);

    companion object {
        fun fromValue(value: Int): EventLevel = values().firstOrNull { it.value == value } ?: NOT_CORE
    }
}

/**
 * A service backed by the cloud config product of its module ("compass_<moduleId>"). Its
 * controller is built on first use, with the context the track SDK was started with.
 */
open class ModuleService(private val productId: String, val moduleId: Long) {
    private val ctrl: CloudConfigCtrl by lazy {
        CloudConfigCtrl.Builder().setProductId(productId).build(CommonContentHelper.getContext())
    }

    /** The config service proxy of this module's product. */
    fun <T> getService(service: Class<T>): T? = ctrl.create(service)

    /** Makes sure the product's configs are checked for updates (at most once per 120 s). */
    fun prepare() {
        ctrl.checkUpdate()
    }

    companion object {
        private val services = ConcurrentHashMap<String, ModuleService>()

        fun register(service: ModuleService) {
            services[service.productId] = service
        }

        /** Hands a pushed product version to the registered module of that product, if any. */
        fun notifyUpdate(productId: String, version: Int) {
            services[productId]?.ctrl?.notifyUpdate(version)
        }
    }
}

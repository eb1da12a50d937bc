package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.api.ServiceProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * The controller's components, one per class; registering a class again replaces its component.
 */
class NearXServiceManager : ServiceProvider {

    private val services = ConcurrentHashMap<Class<*>, Any>()

    override fun <T> containService(aClass: Class<T>): Boolean = services.containsKey(aClass)

    @Suppress("UNCHECKED_CAST")
    override fun <T> getService(aClass: Class<T>): T? = services[aClass] as T?

    override fun <T> registerService(aClass: Class<T>, t: T) {
        if (t == null) services.remove(aClass) else services[aClass] = t
    }
}

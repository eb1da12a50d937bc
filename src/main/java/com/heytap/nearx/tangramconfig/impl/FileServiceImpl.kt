/*
 * Caches the current file of each config and forwards changes to per-config observables. watch
 * subscribes to a provider's file callback, which updates fileMap and pushes the new file to that
 * config's observable. file() reads the cache, and on a miss asks the controller to preload and
 * returns null. observeFile builds one observable per config lazily, and subscribing to it emits
 * the cached file if one is present.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.api.FileService
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.observable.OnSubscribe
import com.heytap.nearx.tangramconfig.observable.invoke
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class FileServiceImpl(
    private val cloudconfig: TangramConfigCtrl,
    private val logger: Logger
) : FileService {

    private val fileMap = ConcurrentHashMap<String, File?>()

    private val configObservableMap = ConcurrentHashMap<String, Observable<File?>>()

    override fun file(configId: String): File? {
        // A miss returns null right away; the file can arrive later through watch and any observer
        // of that config.
        return fileMap[configId] ?: run {
            cloudconfig.preloadIfConfigUnExists(configId)
            print("config【$configId】 is uncached, check file online .. ")
            null
        }
    }

    override fun listFiles(): List<File?> {
        // A copy of the current values, so later map changes do not alter the returned list.
        return fileMap.values.toList()
    }

    override fun observeFile(configId: String): Observable<File?> {
        var observable = configObservableMap[configId]
        if (null == observable) {
            // Preload the provider, when first subscribe to this file config.
            cloudconfig.newEntityProvider(configId, 2)
            observable = Observable.create(object : OnSubscribe<File?> {

                override fun call(subscriber: (file: File?) -> Unit) {
                    val file = file(configId)
                    if (file != null) {
                        subscriber.invoke(file)
                    }
                }
            }, { configObservableMap.remove(configId) })
            val existObservable: Observable<File?>? =
                configObservableMap.putIfAbsent(configId, observable)
            if (null != existObservable) {
                observable = existObservable
            }
        }
        return observable
    }

    /**
     * Watch file status and update this file map.
     */
    internal fun watch(entityProvider: EntityProvider<*>) {
        // Both branches register the same callback; providers of any other type are not watched.
        if (entityProvider is EntityFileProvider) {
            entityProvider.observeFileChanged { configId, f ->
                if (fileMap[configId] != f) {
                    fileMap[configId] = f
                    // Filtering on key equality finds at most the one observable stored for this
                    // config.
                    configObservableMap.filter { it.key == configId }.values.forEach {
                        it.invoke(f)
                    }
                    print("on File configChanged: $configId -> $f ..")
                }
            }
            return
        }

        if (entityProvider is EntityPluginFileProvider) {
            entityProvider.observeFileChanged { configId, f ->
                if (fileMap[configId] != f) {
                    fileMap[configId] = f
                    configObservableMap.filter { it.key == configId }.values.forEach {
                        it.invoke(f)
                    }
                    print("on File configChanged: $configId -> $f ..")
                }
            }
            return
        }
    }

    private fun print(obj: Any?, tag: String = "FileService") {
        logger.log(tag, obj.toString())
    }
}

package com.oplus.nearx.cloudconfig.impl

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.DataProvider
import com.oplus.nearx.cloudconfig.api.FileService
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** The files of the controller's file and zip configs. */
class FileServiceImpl(private val ctrl: CloudConfigCtrl, private val logger: Logger) : FileService {
    private val providers = CopyOnWriteArrayList<DataProvider<*>>()

    fun addProvider(provider: DataProvider<*>) {
        providers.add(provider)
    }

    /** The stored file (type 2) or folder (type 3) of the config, null while it has none. */
    fun configFile(configId: String): File? =
        ctrl.getConfigTrace(configId).takeIf { !it.needUpdate() }?.let { File(it.configPath) }?.takeIf { it.exists() }

    /** The files of every file and zip config in use. */
    fun files(): List<File> = providers.flatMap { it.query(emptyMap()) }.filterIsInstance<File>().also {
        logger.debug("FileService", "files: $it")
    }
}

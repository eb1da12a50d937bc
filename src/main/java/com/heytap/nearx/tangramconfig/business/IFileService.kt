package com.heytap.nearx.tangramconfig.business

import com.heytap.nearx.tangramconfig.observable.Observable
import java.io.File

/**
 * A file config, created for a config code: emits its file now and on each update.
 */
interface IFileService {
    fun getFile(): Observable<File>
}

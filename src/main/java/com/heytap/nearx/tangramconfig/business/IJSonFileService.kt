package com.heytap.nearx.tangramconfig.business

import com.heytap.nearx.tangramconfig.observable.Observable
import java.io.File

/**
 * A JSON file config, created for a config code: emits its file now and on each update.
 */
interface IJSonFileService {
    fun getJSonFile(): Observable<File>
}

package com.heytap.nearx.tangramconfig.business

import java.io.File

/**
 * Receives a file config as (code, file): code 0 with the file, or the failing step with no file.
 */
interface IFileCallBack {
    fun onFile(result: Pair<Int, File?>)
}

package com.heytap.nearx.tangramconfig.business

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import java.io.File

/**
 * Gives a file config's result code: 0 when the file is there, else the step its load failed at
 * (-1 when it never got that far).
 */
class ErrorHelper(private val ctrl: TangramConfigCtrl, dirConfig: DirConfig) {

    fun errorCode(configCode: String, file: File?): Pair<Int, File?> {
        if (file != null && file.exists()) return Pair(0, file)
        val step = ctrl.trace(configCode).currStep
        return Pair(if (step < 0) step else -1, null)
    }
}

/*
 * Finds the current process name with the platform call on API 28 and later, else from
 * /proc/self/cmdline, else from the app's declared process name.
 */
package com.heytap.nearx.tangramconfig.util

import android.app.Application
import android.content.Context
import android.os.Build
import java.io.File

object ProcessProperties {

    fun getProcessName(context: Context): String? =
        if (Build.VERSION.SDK_INT >= 28) Application.getProcessName()
        else try {
            // Strips the NUL bytes and spaces at both ends of the command line.
            File("/proc/self/cmdline").readText().trim('\u0000', ' ')
        } catch (e: Exception) {
            context.applicationInfo.processName
        }
}

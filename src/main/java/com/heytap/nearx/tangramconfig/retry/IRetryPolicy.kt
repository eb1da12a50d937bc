package com.heytap.nearx.tangramconfig.retry

import android.content.Context
import com.heytap.nearx.tangramconfig.TangramConfigCtrl

/**
 * Decides whether a failed check for updates is tried again.
 */
interface IRetryPolicy {

    fun attach(ctrl: TangramConfigCtrl, context: Context, conditions: Map<String, String>)

    fun onCheckUpdateFailed(keyList: List<String>)

    /**
     * A check reached the server, or the controller is going: tries still waiting are dropped.
     */
    fun reset()
}

package com.heytap.nearx.tangramconfig.retry

import android.content.Context
import com.heytap.nearx.tangramconfig.TangramConfigCtrl

/**
 * Never tries again: the next check waits for the next checkUpdate call.
 */
class DefaultRetryPolicy : IRetryPolicy {

    override fun attach(ctrl: TangramConfigCtrl, context: Context, conditions: Map<String, String>) {
    }

    override fun onCheckUpdateFailed(keyList: List<String>) {
    }

    override fun reset() {
    }
}

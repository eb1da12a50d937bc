/*
 * Runs once configs are set up. It marks the controller initialized, calls the given state
 * callback, then forces an update when the network is up. When that update fails or there is no
 * network, it checks pending configs locally.
 */
package com.oplus.nearx.cloudconfig

import com.oplus.nearx.cloudconfig.bean.ConfigItem

internal class InitStateListener(private val ctrl: CloudConfigCtrl) : (List<ConfigItem>, () -> Unit) -> Unit {

    override fun invoke(list: List<ConfigItem>, stateListener: () -> Unit) {
        // Without fireUntilFetched, initialized is set before the callback. With it, the flag
        // waits until after the fetch attempt.
        if (!ctrl.isFireUntilFetched) {
            ctrl.initialized.set(true)
        }
        stateListener()
        if (ctrl.isNetworkAvailable()) {
            val success = ctrl.forceUpdate()
            // compareAndSet only flips a flag that is still false, so it does nothing if the flag
            // was already set above.
            ctrl.initialized.compareAndSet(false, true)
            ctrl.logDebug("on ConfigInstance initialized , net checkUpdating " + (if (success) "success" else "failed") + ", and fireUntilFetched[" + ctrl.isFireUntilFetched + "]\n")
            if (!success) {
                ctrl.dataSourceManager.checkPendingConfigs()
            }
        } else {
            ctrl.initialized.compareAndSet(false, true)
            ctrl.dataSourceManager.checkPendingConfigs()
        }
    }
}

package com.oplus.nearx.cloudconfig

import com.oplus.nearx.cloudconfig.bean.ConfigItem

internal class InitStateListener(private val ctrl: CloudConfigCtrl) : (List<ConfigItem>, () -> Unit) -> Unit {

    /**
     * Without fireUntilFetched the flag is set before the listener runs; with it, the flag is set
     * only after the network check, or at once when offline.
     */
    override fun invoke(list: List<ConfigItem>, stateListener: () -> Unit) {
        if (!ctrl.isFireUntilFetched) {
            ctrl.initialized.set(true)
        }
        stateListener()
        if (ctrl.isNetworkAvailable) {
            val success = ctrl.checkUpdating()
            // compareAndSet leaves the flag alone if it was already set above.
            ctrl.initialized.compareAndSet(false, true)
            ctrl.log("on ConfigInstance initialized , net checkUpdating " + (if (success) "success" else "failed") + ", and fireUntilFetched[" + ctrl.isFireUntilFetched + "]\n")
            // A failed update check falls back to firing the locally stored configs.
            if (!success) {
                ctrl.fireUntilFetched.fireLocalConfigs()
            }
        } else {
            ctrl.initialized.compareAndSet(false, true)
            ctrl.fireUntilFetched.fireLocalConfigs()
        }
    }
}

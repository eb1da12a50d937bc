/*
 * Fans out config update events to every registered listener. Each event is passed as a block to
 * an executor helper rather than delivered inline. Each listener's exception is swallowed, so one
 * failing listener does not stop the rest from being called.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.IConfigUpdateListener
import com.heytap.nearx.tangramconfig.bean.CheckupdateInfo
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.tangramconfig.observable.executeIO
import com.heytap.nearx.tangramconfig.util.ThreadUtil
import java.util.concurrent.CopyOnWriteArrayList

class InnerConfigUpdateListener(val controller: TangramConfigCtrl) : IConfigUpdateListener {

    /**
     * Copy-on-write lets listeners be added while an event loop is iterating; that loop keeps
     * seeing the list as it was when it began.
     */
    private val updateListeners = CopyOnWriteArrayList<IConfigUpdateListener>()

    override fun addConfigUpdateListener(updateListener: IConfigUpdateListener) {
        // Adding a listener already present (by equals) does nothing, so each registered listener
        // is notified once per event.
        if (!updateListeners.contains(updateListener)) {
            updateListeners.add(updateListener)
        }
    }

    override fun onConfigUpdateAfter(state: ConfigVersionInfo) {
        // Listeners are called inside the block handed to ThreadUtil.executeInThreadPool, in
        // registration order.
        ThreadUtil.executeInThreadPool {
            for (updateListener in updateListeners) {
                try {
                    updateListener.onConfigUpdateAfter(state)
                } catch (throwable: Throwable) {
                }
            }
        }
    }

    override fun onConfigUpdateFailed(state: ConfigVersionInfo) {
        // Unlike the other events, this runs on the IO scheduler; each listener's exception
        // is swallowed so the remaining listeners are still called.
        Scheduler.executeIO {
            for (updateListener in updateListeners) {
                try {
                    updateListener.onConfigUpdateFailed(state)
                } catch (throwable: Throwable) {
                }
            }
        }
    }

    override fun onConfigUpdateProgress(checkupdateInfo: CheckupdateInfo, configVersionInfo: ConfigVersionInfo) {
        // Uses the same dispatch as onConfigUpdateAfter, passing both the check info and the
        // version info unchanged to each listener.
        ThreadUtil.executeInThreadPool {
            for (updateListener in updateListeners) {
                try {
                    updateListener.onConfigUpdateProgress(checkupdateInfo, configVersionInfo)
                } catch (throwable: Throwable) {
                }
            }
        }
    }
}

/*
 * Supplies a fresh, empty concurrent map from DeviceType to weak CloudConfigCtrl references
 * wherever a map factory function is expected.
 */
package com.oplus.nearx.cloudconfig

import com.oplus.nearx.cloudconfig.device.DeviceType
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal object CcMapInitializer : () -> ConcurrentHashMap<DeviceType, WeakReference<CloudConfigCtrl>> {
    override fun invoke(): ConcurrentHashMap<DeviceType, WeakReference<CloudConfigCtrl>> {
        // Every call returns a new map, so no instance is shared.
        return ConcurrentHashMap()
    }
}

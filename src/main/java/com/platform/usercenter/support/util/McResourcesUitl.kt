/*
 * Rewrites a Resources object's configuration in place and returns the same object. Font scale is
 * reset to 1, and light mode is forced on Android Q and later unless nightModeEnable is true. When
 * isMemberPkg is true, the locale becomes Chinese and the application's resources are also forced
 * to light mode. Changes are tracked in updateConfiguration and applied with a single call at the
 * end, only if something changed.
 */
package com.platform.usercenter.support.util

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.os.McOsVersionUtil

import java.util.Locale

object McResourcesUitl {

    const val Tag = "McResourcesUitl"

    var nightModeEnable = false

    /**
     * Computed once, when the object is first used.
     */
    var isMemberPkg = McOsVersionUtil.getOSVersionCode() >= 27

    fun setCustomResources(oriResources: Resources): Resources {
        val configuration = oriResources.configuration
        var updateConfiguration = false
        // For example, a font scale of 1.3 becomes 1.
        if (oriResources.configuration.fontScale != 1f) {
            configuration.fontScale = 1f
            updateConfiguration = true
            McLogUtil.d(Tag, "updateConfiguration fontScale")
        }
        if (!nightModeEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isMemberPkg) {
                // Application resources are updated immediately with their own call, separately
                // from oriResources.
                McBaseApp.getContext().applicationContext.resources.let { applicationResource ->
                    if (applicationResource.configuration.uiMode != Configuration.UI_MODE_NIGHT_NO) {
                        // The whole uiMode value is compared with and replaced by
                        // UI_MODE_NIGHT_NO, not just its night bits.
                        applicationResource.configuration.uiMode = Configuration.UI_MODE_NIGHT_NO
                        applicationResource.updateConfiguration(
                            applicationResource.configuration,
                            applicationResource.displayMetrics
                        )
                        updateConfiguration = true
                        McLogUtil.d(Tag, "updateConfiguration uiMode")
                    }
                }
            }
            if (configuration.uiMode != Configuration.UI_MODE_NIGHT_NO) {
                configuration.uiMode = Configuration.UI_MODE_NIGHT_NO
                updateConfiguration = true
                McLogUtil.d(Tag, "updateConfiguration activity uiMode")
            }
        }
        //当前语言不是中文则切换为中文
        if (isMemberPkg) {
            // Equality with Locale.CHINESE, which has no country, means a zh_CN locale is also
            // replaced.
            if (configuration.locale != Locale.CHINESE) {
                configuration.locale = Locale.CHINESE
                updateConfiguration = true
            }
        }
        if (updateConfiguration) {
            oriResources.updateConfiguration(configuration, oriResources.displayMetrics)
        }
        return oriResources
    }
}

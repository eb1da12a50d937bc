package com.oplus.nearx.track.internal.common.content

import android.os.Bundle
import com.oplus.nearx.track.internal.utils.getLogger
import track.provider.CommonUris

/** The app ids tracked in this app, kept by the common track provider for all its processes. */
object ContextManager {

    fun saveAppId(appId: Long) {
        call(CommonUris.AppIdActions.saveAppIds, Bundle().apply { putLongArray(CommonUris.AppIdActions.appIdsKey, longArrayOf(appId)) })
    }

    fun getAllAppIds(): LongArray? = call(CommonUris.AppIdActions.queryAppIds, Bundle())
        ?.getLongArray(CommonUris.AppIdActions.appIdsArrayKey)

    private fun call(method: String, extras: Bundle): Bundle? = try {
        CommonContentHelper.getContext().contentResolver.call(CommonUris.uri, method, null, extras)
    } catch (e: Exception) {
        getLogger().error("ContextManager", "$method: error=$e")
        null
    }
}

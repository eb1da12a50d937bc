/*
 * Gives the content URI of the common track provider, plus the method names and Bundle keys for
 * saving and querying app config and app ids.
 */
package track.provider

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.CommonContentHelper

internal class CommonUris {
    companion object {
        /**
         * Resolved once, when the companion is first initialized, so the authority carries the
         * package name of the app running the code.
         */
        private val packageName = CommonContentHelper.getContext().packageName
        private val authority = "$packageName.Track.TrackCommonProvider"
        val uri: Uri = Uri.parse("content://$authority")
    }

    class AppConfigActions {
        companion object {
            const val saveAppConfig = "saveAppConfig"
            const val saveCustomHead = "saveCustomHead"
            const val queryAppConfig = "queryAppConfig"
            const val appIdKey = "appId"
            const val appConfigKey = "appConfig"
            const val appConfigDataKey = "appConfig"
        }
    }

    class AppIdActions {
        companion object {
            const val saveAppIds = "saveAppIds"
            const val queryAppIds = "queryAppIds"
            const val appIdsKey = "appIds"
            const val appIdsArrayKey = "appIdsArray"
        }
    }
}

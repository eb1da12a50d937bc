/*
 * Gives the content URI of the balance event provider, plus the method names and Bundle keys used
 * when calling it. The authority comes from the app's package name, so each app reaches its own
 * provider.
 */
package track.provider

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.CommonContentHelper

internal class BalanceUris {
    companion object {
        /**
         * CommonContentHelper.getContext() is called when this companion is first initialized, so
         * it must already give a context by the first use of uri.
         */
        private val packageName = CommonContentHelper.getContext().packageName
        private val authority = "$packageName.Track.BalanceEventProvider"
        val uri: Uri = Uri.parse("content://$authority")

        const val appIdKey = "appId"
    }

    /**
     * Groups action method names, argument keys, and result keys; the result keys end in "Data"
     * and mirror the three completeness queries.
     */
    class BalanceActions {
        companion object {
            const val insertBalanceCreateCount = "insertBalanceCreateCount"
            const val insertBalanceUploadCount = "insertBalanceUploadCount"
            const val queryBalanceCompleteness = "queryBalanceCompleteness"
            const val queryBalanceRCompleteness = "queryBalanceRCompleteness"
            const val queryBalanceHashCompleteness = "queryBalanceHashCompleteness"
            const val removeBalance = "removeBalance"
            const val cleanOverdueBalance = "cleanOverdueBalance"

            const val eventTime = "eventTime"
            const val num = "num"
            const val isRealtime = "isRealtime"
            const val uploadType = "uploadType"
            const val balanceList = "balanceList"

            const val queryBalanceCompletenessData = "queryBalanceCompletenessData"
            const val queryBalanceRCompletenessData = "queryBalanceRCompletenessData"
            const val queryBalanceHashCompletenessData = "queryBalanceHashCompletenessData"

        }
    }
}

/*
 * Holds track settings in a private SharedPreferences file reached from other processes through
 * ContentProvider.call. Config and custom head are strings under keys suffixed with the app id,
 * replaced on each save. App ids gather in a string set that is only ever added to and is returned
 * as a sorted long array. The URI-based methods do nothing.
 */
package track.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import track.provider.CommonUris.AppConfigActions
import track.provider.CommonUris.AppIdActions

/**
 * The track settings shared by the app's processes (authority
 * "<package>.Track.TrackCommonProvider"): each app id's config and custom head, and the app ids
 * in use, answering ContentResolver.call with the actions of CommonUris.
 */
class TrackCommonProvider : ContentProvider() {
    /**
     * Loaded on first call, after the provider has its context.
     */
    private val prefs by lazy { context!!.getSharedPreferences("track_common", Context.MODE_PRIVATE) }

    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val bundle = extras ?: Bundle()
        // 0 when missing; the app id actions ignore it.
        val appId = bundle.getLong(AppConfigActions.appIdKey)
        val result = Bundle()
        when (method) {
            AppConfigActions.saveAppConfig ->
                prefs.edit().putString("appConfig_$appId", bundle.getString(AppConfigActions.appConfigKey)).apply()
            AppConfigActions.saveCustomHead ->
                prefs.edit().putString("customHead_$appId", bundle.getString(CUSTOM_HEAD_KEY)).apply()
            AppConfigActions.queryAppConfig ->
                result.putString(AppConfigActions.appConfigDataKey, prefs.getString("appConfig_$appId", null))
            // The lock makes read-merge-write one step among calls here. The union drops
            // duplicates: stored {1,2} plus [2,3] gives {1,2,3}. Writing a new set leaves the one
            // getStringSet returned unmodified.
            AppIdActions.saveAppIds -> synchronized(this) {
                val ids = prefs.getStringSet(AppIdActions.appIdsKey, emptySet()).orEmpty() +
                    (bundle.getLongArray(AppIdActions.appIdsKey) ?: LongArray(0)).map { it.toString() }
                prefs.edit().putStringSet(AppIdActions.appIdsKey, ids).apply()
            }
            AppIdActions.queryAppIds -> result.putLongArray(
                AppIdActions.appIdsArrayKey,
                prefs.getStringSet(AppIdActions.appIdsKey, emptySet()).orEmpty().map { it.toLong() }.sorted().toLongArray()
            )
            else -> return null
        }
        return result
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        /**
         * The extras key under which saveCustomHead expects the head string.
         */
        const val CUSTOM_HEAD_KEY = "customHead"
    }
}

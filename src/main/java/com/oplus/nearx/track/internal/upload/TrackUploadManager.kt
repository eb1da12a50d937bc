/*
 * track hands each bean to this app's worker, which is built with this manager; addTrackBean
 * stores the event and picks the next upload, and upload, flush and uploadBalance send what is
 * stored. Events and balance counts live behind content providers, reached through the dao and
 * through balance(). Uploads read the current upload policy from the remote configs each time and
 * can be switched off for every app through TrackApi.enableRequest.
 */
package com.oplus.nearx.track.internal.upload

import android.os.Bundle
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.content.CommonContentHelper
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEvent
import com.oplus.nearx.track.internal.upload.request.BalanceUploadRequest
import com.oplus.nearx.track.internal.upload.request.DebugModeUploadRequest
import com.oplus.nearx.track.internal.upload.request.TrackUploadRequest
import com.oplus.nearx.track.internal.upload.worker.TrackUploadWorker
import com.oplus.nearx.track.internal.utils.EventConverter
import com.oplus.nearx.track.internal.utils.LogContext
import org.json.JSONArray
import org.json.JSONObject
import track.dao.EventDaoProvider
import track.dao.TrackEventDaoProvider
import track.provider.BalanceUris
import track.provider.BalanceUris.BalanceActions
import kotlin.math.abs

/**
 * One app's event pipeline. Events go to its worker thread, are stored through the event provider
 * and uploaded in batches: at once when uploadIntervalCount events wait, else after
 * uploadIntervalTime; hash events at the app's hashed moment of the day. The created and uploaded
 * counts are kept per hour and sent as the balance on flush.
 */
class TrackUploadManager(private val appId: Long) {
    private val worker = TrackUploadWorker(appId, this)

    /**
     * Lazy, so the context is first needed when the store is first used; if TrackApi.staticInit
     * has not run, getContext throws at that point.
     */
    private val dao: EventDaoProvider by lazy { TrackEventDaoProvider(appId, CommonContentHelper.getContext()) }

    /** The upload policy: the app config fetched by this app's remote configs. */
    val appConfig: AppConfigEntity
        get() = TrackApi.obtain(appId).getRemoteConfigManager().globalConfig.appConfig

    fun getModuleHandler(): TrackUploadWorker = worker

    fun track(trackBean: TrackBean) = worker.sendTrackBean(trackBean)

    fun addTrackBean(trackBean: TrackBean) {
        // The class follows the upload type, HASH giving HashTrackEvent; eventNetType and
        // eventCacheStatus keep their defaults, so a new event waits.
        val event = EventConverter.eventClass(trackBean.uploadType).getDeclaredConstructor().newInstance().apply {
            appId = this@TrackUploadManager.appId
            eventType = trackBean.eventType
            eventId = trackBean.eventId
            eventTime = trackBean.eventTime
            eventInfo = trackBean.properties.toString()
            dataType = trackBean.dataType
            uploadType = trackBean.uploadType
        }
        // Nothing was stored, so no created count is recorded and no upload is scheduled.
        if (dao.insertEvent(listOf(event)) == 0) {
            return
        }
        countBalance(BalanceActions.insertBalanceCreateCount, trackBean.uploadType, 1)
        // Read once, so the branch below uses one snapshot of the policy even if a config update
        // replaces it meanwhile.
        val config = appConfig
        if (trackBean.uploadType == UploadType.HASH.value()) {
            worker.sendDelayedHash(hashDelay(config), trackBean.dataType)
        } else if (dao.queryEventCount(trackBean.dataType, event.javaClass) >= config.uploadIntervalCount) {
            worker.sendTiming(trackBean.dataType)
        } else {
            worker.sendDelayedTiming(config.uploadIntervalTime, trackBean.dataType)
        }
    }

    /** Uploads the waiting events of this type in batches; stops at the first failed batch. */
    fun upload(uploadType: Int, dataType: Int) {
        // While requests are off, events stay stored as waiting.
        if (!TrackApi.isRequestEnabled()) {
            return
        }
        val classType = EventConverter.eventClass(uploadType)
        while (true) {
            // Only waiting events are selected, so events marked uploading below are not picked up
            // by a second query while their batch is in flight.
            val events = dao.queryEvent(0, UPLOAD_LIMIT, dataType, CACHE_WAITING, classType) ?: return
            val ids = events.map { it._id }
            dao.updateEventCacheStatus(ids, CACHE_UPLOADING, dataType, classType)
            val response = send(content(events))
            LogContext.getLogger().debug(TAG, "appId[$appId] upload ${events.size} events: code=${response.getCode()}")
            if (!response.isSuccess()) {
                // A failed batch goes back to waiting, so the next upload or flush sends it again.
                dao.updateEventCacheStatus(ids, CACHE_WAITING, dataType, classType)
                return
            }
            dao.removeEvent(events)
            countBalance(BalanceActions.insertBalanceUploadCount, uploadType, events.size.toLong())
            // A short batch means nothing more waits: with 250 waiting events the loop sends 100,
            // 100 and then 50, and stops.
            if (events.size < UPLOAD_LIMIT) {
                return
            }
        }
    }

    /** Checks the cloud configs, uploads everything that waits, then the balance counts. */
    fun flush() {
        TrackApi.obtain(appId).getRemoteConfigManager().checkUpdate()
        // Both TIMING and HASH events are sent here, whatever the hashed moment, with -1 as the
        // data type.
        UploadType.values().forEach { type -> upload(type.value(), -1) }
        uploadBalance()
    }

    /**
     * In the TEST environment the debug request is used; both kinds post to the same upload host.
     */
    private fun send(content: String) =
        if (CommonContentHelper.getEnv() == TrackEnv.TEST) DebugModeUploadRequest(appId).sendRequest(CommonContentHelper.getUploadHost(), content)
        else TrackUploadRequest(appId).sendRequest(CommonContentHelper.getUploadHost(), content)

    /**
     * The body is {"head":{appId,userId,clientId},"body":[events]}; a missing user or client id
     * becomes "", and an empty eventInfo becomes {}.
     */
    private fun content(events: List<TrackEvent>): String {
        val api = TrackApi.obtain(appId)
        val head = JSONObject().put("appId", appId).put("userId", api.getUserId().orEmpty())
            .put("clientId", api.getCustomClientId().orEmpty())
        val body = JSONArray()
        events.forEach {
            body.put(JSONObject().put("eventType", it.eventType).put("eventId", it.eventId).put("eventTime", it.eventTime)
                .put("properties", JSONObject(it.eventInfo.ifEmpty { "{}" })))
        }
        return JSONObject().put("head", head).put("body", body).toString()
    }

    /**
     * The balance rows are removed only after a successful send, and only the rows that were sent;
     * a failed send leaves them for the next flush.
     */
    private fun uploadBalance() {
        if (!TrackApi.isRequestEnabled()) {
            return
        }
        val rows = balance(BalanceActions.queryBalanceCompleteness, Bundle())
            ?.getStringArrayList(BalanceActions.queryBalanceCompletenessData).orEmpty()
        if (rows.isEmpty()) {
            return
        }
        val content = JSONObject().put("appId", appId).put("balance", JSONArray(rows.map { JSONObject(it) })).toString()
        if (BalanceUploadRequest(appId).sendRequest(CommonContentHelper.getUploadHost(), content).isSuccess()) {
            balance(BalanceActions.removeBalance, Bundle().apply { putStringArrayList(BalanceActions.balanceList, ArrayList(rows)) })
        }
    }

    private fun countBalance(action: String, uploadType: Int, num: Long) {
        balance(action, Bundle().apply {
            // Counts are keyed by the start of the hour: 7,530,000 ms gives 7,200,000.
            putLong(BalanceActions.eventTime, System.currentTimeMillis() / HOUR_MS * HOUR_MS)
            putInt(BalanceActions.uploadType, uploadType)
            putLong(BalanceActions.num, num)
        })
    }

    /**
     * Every call adds this app id; any exception, such as a missing context, is logged and gives
     * null, which uploadBalance treats as no rows.
     */
    private fun balance(action: String, extras: Bundle): Bundle? = try {
        extras.putLong(BalanceUris.appIdKey, appId)
        CommonContentHelper.getContext().contentResolver.call(BalanceUris.uri, action, null, extras)
    } catch (e: Exception) {
        LogContext.getLogger().warn(TAG, "$action failed", e)
        null
    }

    /** Time until this app's moment within [hashTimeFrom, hashTimeUntil] of the day. */
    private fun hashDelay(config: AppConfigEntity): Long {
        // coerceAtLeast keeps the modulus at least 1 when hashTimeUntil is not after hashTimeFrom.
        val window = (config.hashTimeUntil - config.hashTimeFrom).coerceAtLeast(1L)
        val moment = config.hashTimeFrom + abs(appId.hashCode().toLong()) % window
        // Local time of day: the UTC time plus the zone's current offset, taken modulo one day.
        val now = (System.currentTimeMillis() + java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis())) % DAY_MS
        // The double modulo keeps the delay within [0, DAY_MS): with the moment at 4,200,000 and
        // now at 5,000,000, the result is 85,600,000, which is the next day's moment.
        return ((moment - now) % DAY_MS + DAY_MS) % DAY_MS
    }

    companion object {
        private const val TAG = "TrackUploadManager"
        /**
         * UPLOAD_LIMIT is the batch size of upload(); the two cache states are the values of
         * TrackEvent.eventCacheStatus.
         */
        const val UPLOAD_LIMIT = 100
        const val CACHE_WAITING = 0
        const val CACHE_UPLOADING = 1
        private const val HOUR_MS = 3_600_000L
        private const val DAY_MS = 24 * HOUR_MS
    }
}

/*
 * Gives access to stored track events by sending every operation to a content provider at
 * EventUris.uri through ContentResolver.call, with the operation named by a method string and its
 * arguments packed into a Bundle. Events cross that boundary as JSON strings:
 * EventConverter.toJson turns them into strings, and EventConverter.toEvent parses them back. Each
 * event class is reduced to a net type and an upload type, which are sent with the status fields
 * so the provider can match records. Every method catches any Throwable, logs it and returns null
 * or 0, so callers cannot tell a failure apart from an empty result.
 */
package track.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEvent
import com.oplus.nearx.track.internal.utils.EventConverter
import com.oplus.nearx.track.internal.utils.getLogger
import track.bundle.safeGetInt
import track.bundle.safeGetStringArrayList
import track.provider.EventUris

/**
 * appId goes into every bundle except the one for updateEventCacheStatus; context is used only to
 * reach its ContentResolver.
 */
internal class TrackEventDaoProvider(
    private val appId: Long,
    private val context: Context
) : EventDaoProvider {
    companion object {
        private const val logTag = "TrackEventDaoProviderImpl"
    }

    /**
     * Returns the parsed events, or null in any of these cases: the call gives no bundle,
     * "queryData" is absent or empty, or something throws.
     */
    override fun queryEvent(
        startEventId: Long,
        limit: Int,
        beforeUploadStatus: Int,
        afterUploadStatus: Int,
        classType: Class<out TrackEvent>
    ): List<TrackEvent>? {
        try {
            val bundle = Bundle().apply {
                putLong("appId", appId)
                putLong("startIndex", startEventId)
                putInt("limit", limit)
                // The bundle keys differ from the parameter names: beforeUploadStatus travels as
                // "dataType" and afterUploadStatus as "eventCacheStatus".
                putInt("dataType", beforeUploadStatus)
                putInt("eventNetType", EventConverter.getEventNetType(classType))
                putInt("uploadType", EventConverter.getUploadType(classType))
                putInt("eventCacheStatus", afterUploadStatus)
            }
            // mapNotNull drops any JSON string that toEvent turns into null, so three strings with
            // one bad entry yield a list of two events.
            context.contentResolver.call(
                EventUris.uri,
                "queryEvent",
                null,
                bundle
            )?.let { result ->
                result.safeGetStringArrayList("queryData")
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { json ->
                        return json.mapNotNull { EventConverter.toEvent(it) }
                    }
            }
        } catch (e: Throwable) {
            getLogger().error(
                logTag,
                "queryEvent: error=$e"
            )
        }
        // Reached when no list was returned early: a null bundle, missing or empty data, or a
        // caught error.
        return null
    }

    /**
     * Returns the "count" read from the result bundle, or 0 when the call returns null or throws.
     */
    override fun insertEvent(data: List<TrackEvent>): Int {
        return try {
            context.contentResolver.call(
                EventUris.uri,
                "insertEvent",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                    // Each event becomes one JSON string, so three events are sent as a
                    // three-element "eventList".
                    putStringArrayList("eventList", ArrayList<String>().apply {
                        data.forEach {
                            add(EventConverter.toJson(it).toString())
                        }
                    })
                }
            )?.let {
                it.safeGetInt("count")
            } ?: 0
        } catch (e: Throwable) {
            getLogger().error(logTag, "insertEvent: error=$e")
            return 0
        }
    }

    /**
     * Targets rows by their ids rather than by JSON; the classType is reduced to net and upload
     * types the same way queryEvent does it.
     */
    override fun updateEventCacheStatus(
        eventIds: List<Long>,
        eventCacheStatus: Int,
        dataType: Int,
        classType: Class<out TrackEvent>
    ): Int {
        return try {
            context.contentResolver.call(
                EventUris.uri,
                "updateEventCacheStatus",
                null,
                Bundle().apply {
                    // The List<Long> is converted to a primitive long array because that is the
                    // form Bundle.putLongArray takes.
                    putLongArray("_id", eventIds.toLongArray())
                    putInt("dataType", dataType)
                    putInt("eventCacheStatus", eventCacheStatus)
                    putInt("eventNetType", EventConverter.getEventNetType(classType))
                    putInt("uploadType", EventConverter.getUploadType(classType))
                }
            )?.let {
                it.safeGetInt("count")
            } ?: 0
        } catch (e: Throwable) {
            getLogger().error(logTag, "updateEventCacheStatus: error=$e")
            return 0
        }
    }

    /**
     * Asks only for a count, with the same dataType and class-derived filters that queryEvent
     * sends.
     */
    override fun queryEventCount(dataType: Int, classType: Class<out TrackEvent>): Int {
        return try {
            context.contentResolver.call(
                EventUris.uri,
                "queryEventCount",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                    putInt("dataType", dataType)
                    putInt("eventNetType", EventConverter.getEventNetType(classType))
                    putInt("uploadType", EventConverter.getUploadType(classType))
                }
            )?.let {
                it.safeGetInt("count")
            } ?: 0
        } catch (e: Throwable) {
            getLogger().error(logTag, "queryEventCount: error=$e")
            return 0
        }
    }

    /**
     * Builds the same payload as insertEvent, so the events to remove are named by their JSON
     * form, not by their ids.
     */
    override fun removeEvent(data: List<TrackEvent>): Int {
        return try {
            context.contentResolver.call(
                EventUris.uri,
                "removeEvent",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                    putStringArrayList("eventList", ArrayList<String>().apply {
                        data.forEach {
                            add(EventConverter.toJson(it).toString())
                        }
                    })
                }
            )?.let {
                it.safeGetInt("count")
            } ?: 0
        } catch (e: Throwable) {
            getLogger().error(logTag, "removeEvent: error=$e")
            return 0
        }
    }

    /**
     * Delegates to queryEvent, so it likewise returns null when there is no data or an error
     * occurs.
     */
    override fun queryEventWithoutCacheStatus(
        startEventId: Long,
        limit: Int,
        beforeUploadStatus: Int,
        classType: Class<out TrackEvent>
    ): List<TrackEvent>? {
        // -1 is sent as "eventCacheStatus", so events of any cache status are returned.
        return queryEvent(startEventId, limit, beforeUploadStatus, -1, classType)
    }
}

/*
 * Declares the operations over stored TrackEvent rows: paged queries, insert, cache-status update,
 * count and removal. Most calls take the TrackEvent subclass to read or write. The meaning of the
 * status and dataType ints is left to implementations.
 */
package track.dao

import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEvent

/** The stored events of one app. */
interface EventDaoProvider {
    fun queryEvent(
        startEventId: Long,
        limit: Int,
        beforeUploadStatus: Int,
        afterUploadStatus: Int,
        classType: Class<out TrackEvent>
    ): List<TrackEvent>?

    fun insertEvent(data: List<TrackEvent>): Int

    fun updateEventCacheStatus(eventIds: List<Long>, eventCacheStatus: Int, dataType: Int, classType: Class<out TrackEvent>): Int

    fun queryEventCount(dataType: Int, classType: Class<out TrackEvent>): Int

    fun removeEvent(data: List<TrackEvent>): Int

    /**
     * Same as queryEvent without the afterUploadStatus argument.
     */
    fun queryEventWithoutCacheStatus(
        startEventId: Long,
        limit: Int,
        beforeUploadStatus: Int,
        classType: Class<out TrackEvent>
    ): List<TrackEvent>?
}

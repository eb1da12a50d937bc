package trackapi

import com.heytap.nearx.track.TrackContext
import org.json.JSONObject

/** An event built up with put and committed to a TrackContext. */
interface TrackEvent {
    /** Copies the event's data into the target. */
    fun applyTo(target: JSONObject): TrackEvent

    fun put(key: String, value: Any?): TrackEvent

    fun endCommit(context: TrackContext)

    fun start(): TrackEvent
}

/*
 * Collects event properties in a JSON object, times the span from start() to endCommit() on the
 * monotonic elapsed-realtime clock, and hands the properties plus that duration to a TrackContext
 * under the event's type and id. Each builder method returns the receiver cast to T so calls can
 * be chained.
 */
package com.heytap.nearx.track.event

import android.os.SystemClock

import com.heytap.nearx.track.TrackContext
import com.heytap.nearx.track.internal.extension.copy
import com.heytap.nearx.track.internal.extension.execute
import com.heytap.nearx.track.internal.utils.TrackParseUtil

import org.json.JSONObject

import trackapi.TrackEvent

open class DurationTrackEvent<T : TrackEvent>(private val eventType: String,
                                              private val eventId: String) : TrackEvent {
    private val jsonData: JSONObject = JSONObject()

    /**
     * Stays null until start() runs, so committing without a start records a duration of 0.
     */
    private var startTime: Long? = null

    /**
     * duration
     */
    private fun elapsed(): Long {
        // Example: start() at 1000 ms and endCommit() at 3500 ms gives 2500; the value is
        // unaffected by wall-clock changes.
        return startTime?.let { SystemClock.elapsedRealtime() - it } ?: 0
    }

    override fun applyTo(target: JSONObject): T {
        TrackParseUtil.logD(target, jsonData)
        return this as T
    }

    override fun put(key: String, value: Any?): T {
        jsonData.put(key, value)
        return this as T
    }

    override fun endCommit(context: TrackContext) {
        // The duration is written and copy() is taken under one lock on jsonData, and that copied
        // value is what track receives.
        val data = synchronized(jsonData) { jsonData.put(DURATION, elapsed()).copy() }
        // hand the snapshot over to be committed off the caller's thread
        execute {
            context.track(eventType, eventId, data)
        }
    }

    override fun start(): T {
        startTime = SystemClock.elapsedRealtime()
        return this as T
    }

    companion object {
        /**
         * The backslash escapes the string template, so the key is the literal text $duration.
         */
        const val DURATION = "\$duration"
    }
}

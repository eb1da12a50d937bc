package com.heytap.nearx.track.internal.record

import com.heytap.nearx.track.internal.cloudctrl.EventLevel

/** An event on its way to storage; its level picks the table it goes to. */
class TrackBean(val eventType: String, val eventId: String, var eventLevel: EventLevel = EventLevel.NOT_CORE)

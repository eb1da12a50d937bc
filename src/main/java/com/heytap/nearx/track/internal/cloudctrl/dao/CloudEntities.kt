package com.heytap.nearx.track.internal.cloudctrl.dao

/** The level that the event rule config gives an event (see EventLevel). */
class EventRuleConfig {
    var eventType: String = ""
    var eventId: String = ""
    var eventLevel: Int = 0

    override fun toString() = "EventRuleConfig($eventType, $eventId, $eventLevel)"
}

/** A visual event: the event that a view's operation stands for. */
class WhiteListEntity {
    var viewId: String = ""
    var operationId: String = ""
    var eventId: String = ""
    var eventType: String = ""
    var extend: String = ""

    override fun toString() = "WhiteListEntity($viewId, $operationId, $eventId, $eventType)"
}

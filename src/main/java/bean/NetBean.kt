package bean

/** The row of a stored track event table. */
interface NetBean {
    var _id: Long
    var eventType: String
    var eventId: String
    var eventTime: Long
    var eventCount: Long
    var appVersion: String
    var access: String
    var sequenceId: String
    var uploadTryCount: Long
    var sessionId: String
    var eventInfo: String
    var eventExtField: String
}

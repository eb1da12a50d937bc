package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import com.oplus.nearx.track.internal.common.Constants

/** The upload policy of an app, as the cloud config sends it (times in ms). */
class AppConfigEntity {
    var uploadIntervalCount: Int = 30
    var uploadIntervalTime: Long = Constants.ConfigLimits.minUploadIntervalTime() * 6
    var hashTimeFrom: Long = 0L
    var hashTimeUntil: Long = Constants.ConfigLimits.maxHashTime()
    var hashUploadIntervalCount: Int = 30
    var balanceIntervalTime: Long = 3_600_000L
    var balanceFlushIntervalTime: Long = 60_000L

    override fun toString() = "AppConfigEntity(uploadIntervalCount=$uploadIntervalCount, uploadIntervalTime=$uploadIntervalTime, " +
        "hashTimeFrom=$hashTimeFrom, hashTimeUntil=$hashTimeUntil, hashUploadIntervalCount=$hashUploadIntervalCount, " +
        "balanceIntervalTime=$balanceIntervalTime, balanceFlushIntervalTime=$balanceFlushIntervalTime)"
}

/** The app config's free-form part. */
class AppConfigFlexibleEntity

/** An event that is not tracked. */
class EventBlackEntity {
    var eventType: String = ""
    var eventId: String = ""
}

/** An event with its own upload rule. */
class EventRuleEntity {
    var eventType: String = ""
    var eventId: String = ""
}

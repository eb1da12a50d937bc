/*
 * Fixed bounds for a cloud app config: batch counts from 1 to 100, timed upload intervals from 5 s
 * to 10 min, hash times within one day, and balance intervals from 1 min to 24 h. All times are in
 * milliseconds.
 */
package com.oplus.nearx.track.internal.common

object Constants {

    /** The bounds that a cloud app config is clamped to. */
    object ConfigLimits {
        fun minUploadIntervalCount(): Int = 1
        fun maxUploadIntervalCount(): Int = 100
        fun minUploadIntervalTime(): Long = 5_000L
        fun maxUploadIntervalTime(): Long = 10 * 60_000L
        fun minHashTime(): Long = 0L
        /**
         * 86,399,999, the last millisecond of a day, so a hash time never reaches the next day.
         */
        fun maxHashTime(): Long = 24 * 3_600_000L - 1
        fun minHashUploadIntervalCount(): Int = 1
        fun maxHashUploadIntervalCount(): Int = 100
        fun minBalanceIntervalTime(): Long = 60_000L
        fun maxBalanceIntervalTime(): Long = 24 * 3_600_000L
        fun minBalanceFlushIntervalTime(): Long = 5_000L
        /**
         * One hour, 3,600,000 ms.
         */
        fun maxBalanceFlushIntervalTime(): Long = 3_600_000L
    }
}

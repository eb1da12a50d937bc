package com.oplus.nearx.cloudconfig.retry

/** When a failed update check is tried again. */
interface RetryPolicy {
    /** The delay before retry number [attempt] (from 1), or -1 to give up. */
    fun retryDelay(attempt: Int): Long
}

/** Three retries, 30 s, 60 s and 90 s after the failure. */
class DefaultRetryPolicy : RetryPolicy {
    override fun retryDelay(attempt: Int): Long = if (attempt in 1..3) 30_000L * attempt else -1L
}

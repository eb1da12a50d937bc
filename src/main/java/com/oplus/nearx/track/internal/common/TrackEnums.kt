package com.oplus.nearx.track.internal.common

enum class TrackEnv { TEST, RELEASE }

/** The kind of data an event carries; uploads are queued per kind. */
enum class DataType(private val value: Int) {
    BIZ(1),
    TECH(2);

    fun value(): Int = value
}

/** How events are uploaded: in timed batches, or at a hashed moment of the day. */
enum class UploadType(private val value: Int) {
    TIMING(0),
    HASH(1);

    fun value(): Int = value
}

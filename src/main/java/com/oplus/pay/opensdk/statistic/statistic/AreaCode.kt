package com.oplus.pay.opensdk.statistic.statistic

/** Regions with their own report endpoint, by country code. */
enum class AreaCode(val value: String) {
    CHINA("CN"),
    IN("IN")
}

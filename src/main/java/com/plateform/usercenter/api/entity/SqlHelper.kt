package com.plateform.usercenter.api.entity

import android.app.Application

/** Settings of the track statistics: the app's id, key and secret, its region and options. */
class SqlHelper(
    val application: Application,
    val cta: Boolean,
    val ucApId: Long,
    val ucApKey: String,
    val ucApSecret: String,
    val region: String,
    val apmOption: Map<String, String> = emptyMap(),
    val apmExtraOption: Map<String, String> = emptyMap(),
    val appOption: Map<String, String> = emptyMap()
)

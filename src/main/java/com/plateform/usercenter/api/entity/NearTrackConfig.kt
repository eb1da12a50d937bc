package com.plateform.usercenter.api.entity

import android.content.Context

/** Settings of the NearX track statistics: debug build and the user's consent. */
class NearTrackConfig(
    val context: Context,
    val debug: Boolean,
    val cta: Boolean
)

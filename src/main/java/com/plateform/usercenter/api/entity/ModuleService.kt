package com.plateform.usercenter.api.entity

import android.content.Context

/** Settings of the 1.0 statistics module: app code and the user's consent. */
class ModuleService(
    val context: Context,
    val debug: Boolean,
    val cta: Boolean,
    val appCode: String
)

package com.platform.usercenter.process

import com.platform.usercenter.ac.utils.JsonUtils
import com.platform.usercenter.data.BusinessTypeData

/**
 * Holds the business of the login process that runs now.
 */
class ProcessManager private constructor() {

    private var businessData = ""

    fun generateBusinessType(builder: BusinessTypeData.Builder) {
        businessData = JsonUtils.toJson(builder.build())
    }

    fun getBusinessData(): String = businessData

    companion object {
        private val INSTANCE = ProcessManager()

        @JvmStatic
        fun get(): ProcessManager = INSTANCE
    }
}

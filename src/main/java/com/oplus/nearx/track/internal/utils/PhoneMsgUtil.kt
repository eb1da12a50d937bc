package com.oplus.nearx.track.internal.utils

import android.os.Build

object PhoneMsgUtil {
    fun getBrand(): String = Build.BRAND ?: ""

    fun getBuildVersion(): String = Build.DISPLAY ?: ""

    fun getOsVersion(): String? = Build.VERSION.RELEASE
}

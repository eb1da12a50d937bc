package com.platform.usercenter.sdk.verifysystembasic.utils

/** Face verification of the verification pages: the supplier whose service runs it. */
object AuthenticateUtil {
    @JvmStatic
    var faceSupplier: String = "TENCENT_YUN"
}

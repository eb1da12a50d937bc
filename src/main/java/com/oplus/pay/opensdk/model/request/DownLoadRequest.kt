package com.oplus.pay.opensdk.model.request

/**
 * Asks the pay server which pay-app APK fits this device; signed by RequestSigner.
 */
class DownLoadRequest(
    val appPackage: String,
    val deviceBrand: String,
    val buildVersion: String,
    val requestVersion: String
) {
    var sign: String = ""
}

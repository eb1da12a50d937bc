package download

/**
 * What the pay-app download dialog needs: the APK info URL and its signed request, the pay's
 * tokens and country, and the dialog's kind (0: the pay app is missing, 1: it must be updated).
 */
class DownloadParams {
    var url: String = ""
    var requestJson: String = ""
    var prePayToken: String? = null
    var partnerOrder: String? = null
    var countryCode: String? = null
    var model: Int = 0
}

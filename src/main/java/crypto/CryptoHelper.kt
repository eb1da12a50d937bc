package crypto

import com.oplus.pay.opensdk.statistic.StatisticReporter
import com.oplus.pay.opensdk.statistic.helper.DigestHelper
import org.json.JSONObject
import java.util.UUID

/**
 * The pay token that ties the pay app's answer to this pay: a digest of the partner order, the
 * pre-pay token and a nonce. A repeat of an order already created keeps the nonce, so it gets the
 * same token again.
 */
object CryptoHelper {
    @Volatile
    private var nonce: String = UUID.randomUUID().toString()

    fun prepare(isRepeat: Boolean, partnerOrder: String?, prePayToken: String?, expandInfo: String) {
        if (!isRepeat) {
            nonce = UUID.randomUUID().toString()
        }
    }

    fun buildToken(partnerOrder: String?, prePayToken: String?): String =
        DigestHelper.f(((partnerOrder ?: "") + "|" + (prePayToken ?: "") + "|" + nonce).toByteArray())

    /** Reports the token, with the SDK version the extra info names, to the pay statistics. */
    fun sendToken(payToken: String, expandInfo: JSONObject) {
        StatisticReporter.reportKeyValue("payToken", payToken + "|" + expandInfo.optString("sdkVersion"))
    }
}

package signature

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import config.AppConfig
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * The key that config packages must be signed with: the setting "cloudconfig_sign_key", the hex
 * X.509 form of an EC P-256 public key. Without it no package passes.
 */
object SignatureUtil {
    fun signatureKey(ctrl: CloudConfigCtrl): String = AppConfig.getValue(ctrl.context, "cloudconfig_sign_key")

    /** True when sign is a SHA256withECDSA signature of data under the hex key. */
    fun verify(data: ByteArray, sign: ByteArray, hexKey: String): Boolean = try {
        val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(hexKey.chunked(2).map { it.toInt(16).toByte() }.toByteArray()))
        Signature.getInstance("SHA256withECDSA").run {
            initVerify(key)
            update(data)
            verify(sign)
        }
    } catch (e: Exception) {
        false
    }
}

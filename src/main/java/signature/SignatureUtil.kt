package signature

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import config.AppConfig

/**
 * The key that config packages must be signed with: the setting "cloudconfig_sign_key", the hex
 * X.509 form of an EC P-256 public key. Without it no package passes.
 */
object SignatureUtil {
    fun signatureKey(ctrl: CloudConfigCtrl): String = AppConfig.getValue(ctrl.context, "cloudconfig_sign_key")
}

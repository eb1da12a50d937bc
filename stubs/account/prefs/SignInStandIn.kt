package account.prefs

import android.content.Context
import android.content.Intent

/**
 * Stand-in for the sign-in service's entry, which is not rebuilt: asks for the login screen by the
 * action the account centre's login screen declares.
 */
object SignInStandIn {

    const val ACTION_LOGIN = "com.lanmenix.storecn.action.LOGIN"

    @JvmStatic
    fun startLogin(context: Context) {
        context.startActivity(Intent(ACTION_LOGIN).setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

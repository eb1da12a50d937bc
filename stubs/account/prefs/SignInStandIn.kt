package account.prefs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Stand-in for the sign-in service's entry, which is not rebuilt: asks for the login screen by the
 * action the account centre's login screen declares; where nothing answers, nothing opens.
 */
object SignInStandIn {

    const val ACTION_LOGIN = "com.lanmenix.storecn.action.LOGIN"

    @JvmStatic
    fun startLogin(context: Context) {
        try {
            context.startActivity(Intent(ACTION_LOGIN).setPackage(context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Log.i("SignInStandIn", "no login screen here")
        }
    }
}

package account.prefs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import app.jsapi.AccountJsApiInterceptors

/**
 * Stand-in for the sign-in service, which is not rebuilt. The service keeps the signed-in account
 * in the app's account preferences under [AccountKeys]; here nobody is signed in unless a test
 * calls [signIn]. [startLogin] asks for the service's login screen, which nothing here answers.
 */
object SignInStandIn {

    const val ACTION_LOGIN = "com.lanmenix.storecn.action.SIGN_IN"

    @JvmStatic
    fun signIn(context: Context, ssoid: String, token: String, accountName: String) {
        context.getSharedPreferences(AccountJsApiInterceptors.PREFS, Context.MODE_PRIVATE).edit()
            .putString(AccountKeys.ssoidKey, ssoid)
            .putString(AccountKeys.secondaryTokenKey, token)
            .putString(AccountKeys.accountNameKey, accountName)
            .putBoolean(AccountKeys.isLoginKey, true)
            .apply()
    }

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

/*
 * Keeps the signed-in account in a private SharedPreferences file named uc_account. saveLogin
 * writes all fields in one edit, the getters read them back with false or null defaults, and
 * logout empties the whole file.
 */
package com.platform.usercenter.core.manager

import account.prefs.AccountKeys
import android.content.Context
import com.platform.usercenter.data.UserInfo

/**
 * The signed-in account, kept in the app's preferences under the AccountKeys names. Nothing is
 * saved until a login completes, so the app starts signed out.
 */
class AccountSpHelper(context: Context) {

    /**
     * Uses the application context, so the helper never holds on to an Activity.
     */
    private val sp = context.applicationContext.getSharedPreferences("uc_account", Context.MODE_PRIVATE)

    fun isLogin(): Boolean = sp.getBoolean(AccountKeys.isLoginKey, false)

    fun getUserName(): String? = sp.getString(AccountKeys.accountNameKey, null)

    fun getSsoid(): String? = sp.getString(AccountKeys.ssoidKey, null)

    fun getToken(): String? = sp.getString(AccountKeys.authTokenKey, null)

    fun setUserName(name: String?) {
        sp.edit().putString(AccountKeys.accountNameKey, name).apply()
    }

    fun saveLogin(user: UserInfo) {
        // All six values go into one apply, so readers see them together; the display name falls
        // back to accountName when userName is null.
        sp.edit()
            .putBoolean(AccountKeys.isLoginKey, true)
            .putString(AccountKeys.ssoidKey, user.ssoid)
            .putString(AccountKeys.accountNameKey, user.userName ?: user.accountName)
            .putString(AccountKeys.authTokenKey, user.token)
            .putString(AccountKeys.secondaryTokenKey, user.secondaryToken)
            .putString(AccountKeys.countryKey, user.country)
            .apply()
    }

    fun logout() {
        // clear removes every key in uc_account, not only the keys saveLogin wrote.
        sp.edit().clear().apply()
    }
}

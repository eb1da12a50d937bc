/*
 * Names the keys for account values: tokens, ssoid, account name, device id, login flag, country
 * and age classification.
 */
package account.prefs

internal class AccountKeys {

    companion object {
        const val secondaryTokenKey = "secondaryToken"
        const val authTokenKey = "authToken"
        const val ssoidKey = "ssoid"
        const val accountNameKey = "accountName"
        const val deviceIdKey = "deviceId"
        const val isLoginKey = "isLogin"
        const val countryKey = "country"
        const val classifyByAgeKey = "classifyByAge"
    }
}

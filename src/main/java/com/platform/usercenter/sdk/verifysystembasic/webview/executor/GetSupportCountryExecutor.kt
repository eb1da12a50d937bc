/*
 * Serves the getCountryCallingCode web call. It copies four options from the call's arguments into
 * a new SelectCountryH5ContainerFragment and adds it under TAG, replacing any earlier instance. It
 * then listens for that fragment's result under the key "COUNTRY_CALLBACK_KEY". When the result
 * arrives, a nonzero "code" fails the web callback with that code and "message"; otherwise the
 * chosen Country is sent back as JSON. Either way the fragment is removed afterwards. The callback
 * is answered only from the result listener, never directly inside handleJsApi.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import android.os.Bundle

import androidx.fragment.app.FragmentTransaction

import com.heytap.webpro.annotation.JsApi
import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiCallback
import com.heytap.webpro.jsapi.IJsApiFragment
import com.heytap.webpro.jsapi.JsApiObject
import com.heytap.webpro.score.SecurityExecutor
import com.platform.usercenter.sdk.verifysystembasic.data.Country
import com.platform.usercenter.tools.log.UCLogUtil

import org.json.JSONException
import org.json.JSONObject

/**
 * 选择国家
 *
 */
@JsApi(method = "getCountryCallingCode", product = "verify_sys")
@SecurityExecutor(permissionType = 3, score = 60)
class GetSupportCountryExecutor : BaseJsApiExecutor() {

    companion object {
        const val TAG = "SelectCountryH5ContainerFragment"
    }

    /**
     * Sends name, language and mobilePrefix to the web page; a null country returns early, so the
     * callback gets neither success nor failure.
     */
    private fun setCountryJSCallback(country: Country?, callback: IJsApiCallback) {
        if (country == null) return
        val json = JSONObject()
        try {
            json.put("name", country.name)
            json.put("language", country.language)
            json.put("mobilePrefix", country.mobilePrefix)
            invokeSuccess(callback, json)
        } catch (e: JSONException) {
            invokeFailed(callback)
        }
    }

    override fun handleJsApi(iUwsFragmentInterface: IJsApiFragment, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val data = apiArguments.asObject()
        UCLogUtil.i(TAG, "GetSupportCountryExecutor done setResult ")
        // Missing boolean keys read as false.
        val openCountryListPage = data.optBoolean("openCountryListPage")
        val getCountryByArea = data.optBoolean("getCountryByArea")
        val isLauncherPageInModal = data.optBoolean("isLauncherPageInModal")
        val jsArea = data.optString("jsArea")

        val fragmentManager = iUwsFragmentInterface.activity.supportFragmentManager
        var transaction: FragmentTransaction
        // Removing the old fragment in the same transaction as the add keeps a single fragment
        // under TAG.
        val oldFragment = fragmentManager.findFragmentByTag(TAG)
        if (oldFragment != null) {
            transaction = fragmentManager.beginTransaction().remove(oldFragment)
        } else {
            transaction = fragmentManager.beginTransaction()
        }

        val bundle = Bundle()
        bundle.putBoolean("openCountryListPage", openCountryListPage)
        bundle.putBoolean("getCountryByArea", getCountryByArea)
        bundle.putBoolean("isLauncherPageInModal", isLauncherPageInModal)
        bundle.putString("jsArea", jsArea)
        val fragment = SelectCountryH5ContainerFragment()
        fragment.arguments = bundle
        transaction.add(fragment, TAG)
        // The commit only schedules the transaction, so the result listener below is registered
        // before the new fragment runs.
        transaction.commitAllowingStateLoss()
        fragmentManager.setFragmentResultListener(
            "COUNTRY_CALLBACK_KEY",
            iUwsFragmentInterface.getActivity()
        ) { requestKey: String, result: Bundle ->
            val country = result.getParcelable<Country>("COUNTRY_CALLBACK_KEY")
            // getInt yields 0 when "code" is absent, so a result without it counts as success.
            val errorNum = result.getInt("code")
            val message = result.getString("message")
            if (errorNum != 0) {
                invokeFailed(callback, errorNum, message)
            } else {
                setCountryJSCallback(country, callback)
            }
            val currentFragment = fragmentManager.findFragmentByTag(TAG)!!
            if (currentFragment.isAdded) {
                fragmentManager.beginTransaction().remove(currentFragment).commitAllowingStateLoss()
            }
        }
    }
}

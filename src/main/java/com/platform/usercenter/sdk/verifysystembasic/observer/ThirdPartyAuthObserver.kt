package com.platform.usercenter.sdk.verifysystembasic.observer

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import com.heytap.webpro.jsapi.IJsApiCallback
import com.heytap.webpro.jsapi.JsApiResponse
import com.platform.usercenter.account.third.ThirdType
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthorizeConstants
import org.json.JSONObject
import thirdparty.ThirdPartySignIn

/**
 * Authorizes a third-party account for a verification page through the provider's app and hands
 * the page the authorization code, or why there is none.
 */
class ThirdPartyAuthObserver(private val activity: FragmentActivity) : LifecycleObserver {

    private var mCallback: IJsApiCallback? = null

    fun setmCallback(callback: IJsApiCallback?) {
        mCallback = callback
    }

    fun launch(type: ThirdType, authorizeType: String) {
        ThirdPartySignIn.authorize(activity, AuthorizeConstants.packageOf(type), object : ThirdPartySignIn.Callback {
            override fun onAuthorized(code: String) {
                mCallback?.let {
                    JsApiResponse.invokeSuccess(it, JSONObject().put("authorizeType", authorizeType).put("code", code))
                }
            }

            override fun onFailed(reason: String) {
                mCallback?.let { JsApiResponse.invokeFailed(it, reason) }
            }
        })
    }
}

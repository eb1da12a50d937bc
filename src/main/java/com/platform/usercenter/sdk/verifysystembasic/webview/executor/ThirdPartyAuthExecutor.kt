/*
 * Serves the thirdPartyAuth web call by mapping its "type" argument to a ThirdType and an
 * AuthorizeConstants value, then launching that authorization through a ThirdPartyAuthObserver.
 * The observer is created once per executor, bound to the activity of the first call and added to
 * that activity's lifecycle. Later calls reuse it and only swap in their own callback. A type that
 * matches no branch, or missing arguments, launches nothing and leaves the callback unanswered;
 * any exception fails the callback and is logged.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import com.heytap.webpro.annotation.JsApi
import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiCallback
import com.heytap.webpro.jsapi.IJsApiFragment
import com.heytap.webpro.jsapi.JsApiObject
import com.heytap.webpro.score.SecurityExecutor
import com.platform.usercenter.account.third.ThirdType
import com.platform.usercenter.sdk.verifysystembasic.observer.ThirdPartyAuthObserver
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthorizeConstants
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * 三方授权登陆
 *
 */
@JsApi(method = "thirdPartyAuth", product = "verify_sys")
@SecurityExecutor(permissionType = 3, score = 60)
class ThirdPartyAuthExecutor : BaseJsApiExecutor() {

    companion object {
        const val TAG = "ThirdPartyAuthExecutor"
    }

    var mThirdPartyLoginObserver: ThirdPartyAuthObserver? = null

    override fun handleJsApi(
        fragment: IJsApiFragment, apiArguments: JsApiObject?,
        callback: IJsApiCallback?
    ) {
        try {
            val data = apiArguments?.asObject()
            val type = data?.optString("type");
            if (mThirdPartyLoginObserver == null) {
                mThirdPartyLoginObserver = ThirdPartyAuthObserver(fragment.getActivity())
                fragment.getActivity().lifecycle.addObserver(mThirdPartyLoginObserver!!)
            }
            // Set before launch so this launch reports to this call's callback, replacing the
            // previous call's.
            mThirdPartyLoginObserver?.setmCallback(callback)
            // Comparing with == true lets a null type fall through every branch.
            if (type?.equals(AuthorizeConstants.AUTH_TYPE_KK) == true) {
                mThirdPartyLoginObserver!!.launch(ThirdType.KOU_KOU, AuthorizeConstants.AUTHORIZE_PENGUIN);
            } else if (type?.equals(AuthorizeConstants.AUTH_TYPE_WX) == true) {
                mThirdPartyLoginObserver!!.launch(ThirdType.WEI_XIN, AuthorizeConstants.AUTHORIZE_WX);
            } else if (type?.equals(AuthorizeConstants.AUTH_TYPE_FB) == true) {
                mThirdPartyLoginObserver!!.launch(ThirdType.FB, AuthorizeConstants.AUTHORIZE_FB);
            } else if (type?.equals(AuthorizeConstants.AUTH_TYPE_GG) == true) {
                mThirdPartyLoginObserver!!.launch(ThirdType.GG, AuthorizeConstants.AUTHORIZE_GG);
            }

        } catch (e: Exception) {
            invokeFailed(callback)
            UCLogUtil.e(TAG, e)
        }
    }
}

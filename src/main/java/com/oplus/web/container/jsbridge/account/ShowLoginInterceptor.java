/*
 * Answers the vip/showLogin JS call by reusing the account LiveData of the getToken interceptor
 * registered for the same product. Every emitted result either opens the login page through the
 * abstract showLoginPage and reports success, or reports failure. Having no GetTokenInterceptor,
 * or one that returns null data, raises NotImplementException.
 */
package com.oplus.web.container.jsbridge.account;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.oplus.web.container.comunication.common.exception.NotImplementException;
import com.oplus.web.container.comunication.jsapi.JsApiInterceptor;

import bridge.JsApiCallback;
import bridge.JsApiContext;
import bridge.JsApiParams;
import bridge.JsApiRouter;

import account.AccountResult;

import response.JsResponse;

import logger.ActivityLifecycleLogger;

/**
 * 唤起登录
 */
public abstract class ShowLoginInterceptor extends JsApiInterceptor {

    /**
     * 唤起登录
     */
    public ShowLoginInterceptor() {
        super("vip", "showLogin");
    }

    @Override
    public boolean intercept(@NonNull JsApiContext jsApi, @NonNull JsApiParams params, @NonNull JsApiCallback cb) throws Throwable {
        // The lookup uses the caller's product id. A null or differently typed router fails the
        // instanceof check and falls through to the exception.
        JsApiRouter jsApiRouter = jsApi.getWebView().findInterceptor(jsApi.getProductId(), "vip", "getToken");
        if (jsApiRouter instanceof GetTokenInterceptor) {
            LiveData data = ((GetTokenInterceptor) jsApiRouter).getAccountData(jsApi.getActivity());
            if (data != null) {
                // The activity serves as lifecycle owner, so each emission while it is active runs
                // handleLoginResult again.
                data.observe(jsApi.getActivity(),
                        (Observer<AccountResult>) accountResult -> handleLoginResult(jsApi, cb, accountResult));
                return true;
            }
        }

        throw new NotImplementException("GetTokenInterceptor not impl");
    }

    /**
     * 处理登录结果
     *
     * @param context 上下文
     * @param cb      回调
     * @param result  结果
     */
    private void handleLoginResult(JsApiContext context,
                                     JsApiCallback cb,
                                     AccountResult<?> result) {
        // The page is opened only after a successful account result and while an activity is still
        // attached. It opens before the success callback.
        if (result.success && result.data != null && context.getActivity() != null) {
            showLoginPage(context.getActivity());
            ActivityLifecycleLogger.i(JsResponse.formatShowLoginResult("success"));
            callbackSuccess(cb);
        } else {
            ActivityLifecycleLogger.i(JsResponse.formatShowLoginResult("failed"));
            callbackFailure(cb);
        }
    }

    /**
     * 唤起登录页面
     *
     * @param context 上下文
     */
    public abstract void showLoginPage(Context context);
}

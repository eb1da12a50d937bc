/*
 * Answers three account calls from web pages through CreditAccountHelper and reports each result
 * on the bridge callback. login and getToken answer asynchronously from the helper's callbacks,
 * while isLogin answers at once. Before getToken reaches the helper, it looks up the current page
 * URL's domain score and refuses unless the account score is at least 100.
 */
package com.veldatia.credits;

import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.core.WebProFragment;
import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.heytap.webpro.jsbridge.interceptor.IJsApiInterceptor;
import com.heytap.webpro.score.DomainScoreEntity;
import com.heytap.webpro.score.WebProScoreManager;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * account.getToken (to pages whose domain has an account score of 100: {"isLogin", "token",
 * "ssoid"}), account.isLogin and account.login for the credits pages.
 */
public final class CreditAccountJsApiInterceptor implements IJsApiInterceptor {
    @Override
    public boolean isIntercept(String product, String method) {
        // Only the account product's three methods come here, and intercept relies on that: any
        // method other than login and isLogin is handled as getToken.
        return "account".equals(product)
                && ("getToken".equals(method) || "isLogin".equals(method) || "login".equals(method));
    }

    @Override
    public boolean intercept(IJsApiFragment fragment, String productId, String method, JsApiObject params, IJsApiCallback callback) {
        FragmentActivity activity = fragment.getActivity();
        try {
            if ("login".equals(method)) {
                // Success carries no data; a null info, meaning the store still shows no sign-in,
                // fails the call.
                CreditAccountHelper.reSignIn(activity, info -> {
                    if (info == null) {
                        JsApiResponse.invokeFailed(callback, "not signed in");
                    } else {
                        JsApiResponse.invokeSuccess(callback);
                    }
                });
            } else if ("isLogin".equals(method)) {
                JsApiResponse.invokeSuccess(callback, new JSONObject().put("isLogin", CreditAccountHelper.isLogin(activity)));
            } else {
                // Only a WebProFragment exposes its WebView; any other fragment gets no score and
                // is refused.
                WebView webView = fragment instanceof WebProFragment ? ((WebProFragment) fragment).getWebView(WebView.class) : null;
                DomainScoreEntity score = webView == null ? null : WebProScoreManager.getInstance().getDomainScore(webView.getUrl());
                if (score == null || score.account < 100) {
                    JsApiResponse.invokeFailed(callback, "domain not allowed");
                    return true;
                }
                // When signed out, isLogin is false and token and ssoid are empty strings rather
                // than missing.
                CreditAccountHelper.getAccountEntity(activity, entity -> {
                    try {
                        JsApiResponse.invokeSuccess(callback, new JSONObject().put("isLogin", entity != null)
                                .put("token", entity == null ? "" : entity.authToken)
                                .put("ssoid", entity == null ? "" : entity.ssoid));
                    } catch (JSONException e) {
                        JsApiResponse.invokeFailed(callback, e.getMessage());
                    }
                });
            }
        } catch (JSONException e) {
            JsApiResponse.invokeFailed(callback, e.getMessage());
        }
        // Every path returns true, marking the call handled even when it failed or still waits for
        // a callback.
        return true;
    }
}

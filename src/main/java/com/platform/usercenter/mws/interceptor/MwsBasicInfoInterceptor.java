/*
 * Answers the page's getBasicInfo JS API call with device and app facts, graded by how the page's
 * domain is scored. isIntercept picks the call by method name alone, whatever the product.
 * intercept clears both maps and refills them through handleCustomBasicInfo, which a subclass may
 * extend. It then builds the answer from nonSensitiveMap and adds map80 only when the fragment's
 * web view has a domain score whose basicInfo is at least 80. Both maps are instance state that
 * every call reuses.
 */
package com.platform.usercenter.mws.interceptor;

import android.content.Context;
import android.webkit.WebView;

import com.heytap.webpro.core.WebProFragment;
import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.heytap.webpro.jsbridge.interceptor.IJsApiInterceptor;
import com.heytap.webpro.score.DomainScoreEntity;
import com.heytap.webpro.score.WebProScoreManager;
import com.platform.usercenter.mctools.McApkInfoHelper;
import com.platform.usercenter.mctools.device.McDeviceInfoUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers {@code getBasicInfo}: the non-sensitive entries to every page, and those of map80 only
 * to pages whose domain has a basic-info score of at least 80.
 */
public class MwsBasicInfoInterceptor implements IJsApiInterceptor {
    /**
     * Holds only the latest call's entries, because intercept clears it before refilling it.
     */
    protected final Map<String, String> map80 = new HashMap<>();
    protected final Map<String, String> nonSensitiveMap = new HashMap<>();

    /** Fills both maps afresh for one call. */
    public void handleCustomBasicInfo(Context context) {
        map80.put("model", McDeviceInfoUtil.getModel());
        map80.put("osVersion", McDeviceInfoUtil.getOsVersion());
        map80.put("romBuildDisplay", McDeviceInfoUtil.getRomBuildDisplay());
        nonSensitiveMap.put("packageName", context.getPackageName());
        nonSensitiveMap.put("appVersion", McApkInfoHelper.getAppFormatVersion(context));
        nonSensitiveMap.put("language", McDeviceInfoUtil.getLanguageTag());
    }

    @Override
    public boolean isIntercept(String product, String method) {
        return "getBasicInfo".equals(method);
    }

    @Override
    public boolean intercept(IJsApiFragment fragment, String productId, String method, JsApiObject params, IJsApiCallback callback) {
        // Clearing first keeps entries from an earlier call, or from an overriding
        // handleCustomBasicInfo, out of this answer.
        map80.clear();
        nonSensitiveMap.clear();
        handleCustomBasicInfo(fragment.getActivity());
        // The answer is a copy, so adding map80 to it leaves nonSensitiveMap unchanged.
        Map<String, String> answer = new HashMap<>(nonSensitiveMap);
        // If the fragment is not a WebProFragment or has no web view, there is no score, and only
        // the non-sensitive entries go out.
        WebView webView = fragment instanceof WebProFragment ? ((WebProFragment) fragment).getWebView(WebView.class) : null;
        DomainScoreEntity score = webView == null ? null : WebProScoreManager.getInstance().getDomainScore(webView.getUrl());
        // For example, a basicInfo of 79 yields packageName, appVersion and language; a basicInfo
        // of 80 adds model, osVersion and romBuildDisplay.
        if (score != null && score.basicInfo >= 80) {
            answer.putAll(map80);
        }
        JsApiResponse.invokeSuccess(callback, new JSONObject(answer));
        // True tells the fragment's executeJsApi that the call is answered, so WebPro's own
        // dispatch is skipped.
        return true;
    }
}

/*
 * Holds the methods an older H5 bridge exposes through the JSBridgeInterface annotation, each with
 * the same web view, JSON parameters, callback and handler signature. Most answer through
 * JsCallback.invokeJsCallback with a success flag and optional data, and some also return a
 * string. Account actions go through CreditAccountHelper, and device or app data come from
 * JsCommData and the helper classes. Links are opened through LinkInfoHelp. The class keeps no
 * state of its own; the app code and package name getters read the ServiceManager singleton.
 */
package com.platform.usercenter.credits.widget.webview.old;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.heytap.webpro.jsbridge.JsInterceptorManager;
import com.heytap.webpro.jsbridge.interceptor.IJsApiInterceptor;
import com.heytap.webpro.jsbridge.interceptor.impl.HeaderInterceptor;
import com.platform.usercenter.credits.ServiceManager;
import androidx.annotation.Keep;
import com.platform.usercenter.mcbasic.jsbridge.JSBridgeInterface;
import com.platform.usercenter.mcbasic.jsbridge.JsCallback;
import com.platform.usercenter.mctools.McApkInfoHelper;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.json.JsonUtil;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.ui.CustomToast;
import com.platform.usercenter.newcommon.router.LinkInfo;
import com.platform.usercenter.newcommon.router.LinkInfoHelp;
import com.platform.usercenter.proxy.entity.LinkDataAccount;
import com.veldatia.credits.CreditAccountHelper;
import com.veldatia.credits.CreditHelper;
import com.veldatia.credits.CreditLogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class JSCommondMethod {
    public static final String TAG = "JSCommondMethod";

    /**
     * Each script guards its call with a check on window, so evaluating it in a page that lacks
     * next() or onRefresh() does nothing.
     */
    public static final String JS_H5_NEXT_BTN_PRESS = "javascript:if(window.next){next()}";

    public static final String JS_H5_PAGE_REFRESH = "javascript:if(window.onRefresh){onRefresh()}";

    public static final String PARAM_STR_KEY = "@ParamStr";

    @JavascriptInterface
    @JSBridgeInterface
    public String getFromAppCode(WebView webView, JSONObject params, JsCallback callback, Handler handler) {
        //设置传过来的服务域的appcode
        return ServiceManager.getInstance().getServingAppCode();
    }

    @JavascriptInterface
    @JSBridgeInterface
    public String getFromPkgName(WebView webView, JSONObject params, JsCallback callback, Handler handler) {

        return ServiceManager.getInstance().getFromPkgName();
    }

    @JSBridgeInterface
    public static void getClientLocation(WebView webView,
                                         JSONObject params, JsCallback callback, Handler handler) {
        // Always reports failure with no data, so the page never receives a location from this
        // bridge.
        JsCallback.invokeJsCallback(callback, false, null, null);
    }

    @JSBridgeInterface
    public static String getHeaderJson(WebView webView, JSONObject params,
                                                                         JsCallback callback, Handler handler) {
        JSONObject headerInfo = null;
        try {
            // Looks up the interceptor registered for the "vip" getHeaderJson API under the
            // current credit type. Header data is produced only when that interceptor is a
            // HeaderInterceptor; otherwise headerInfo stays null.
            IJsApiInterceptor jsApiInterceptor = JsInterceptorManager.getInstance().getJsApiInterceptor(CreditHelper.getCreditType(webView.getContext()), "vip", "getHeaderJson");
            if (jsApiInterceptor instanceof HeaderInterceptor) {
                headerInfo = ((HeaderInterceptor) jsApiInterceptor).getH5HeaderInfo(webView.getContext(), CreditHelper.getCreditType(webView.getContext()));
            }
        } catch (Throwable throwable) {
            // Any Throwable is caught and only logged, so a failing interceptor leads to a failure
            // callback instead of propagating.
            McLogUtil.detailE(CreditLogBuilder.create("exception = ")
                    .append(throwable.getMessage()).toString());
        }
        // The success flag follows whether headers were obtained. The return value carries the
        // same data as a string, or an empty string when there is none.
        JsCallback.invokeJsCallback(callback, headerInfo != null, headerInfo, null);

        return headerInfo != null ? headerInfo.toString() : "";
    }

    @JSBridgeInterface
    @SuppressLint("HandlerLeak")
    public static void startReSignIn(WebView webView, JSONObject params,
                                                                       final JsCallback callback, Handler handler) {
        // Re-sign-in answers asynchronously. The page gets token and ssoid when an entity comes
        // back, or a failure with no data when the entity is null.
        CreditAccountHelper.reSignIn(webView.getContext(), entity -> {
            if (entity != null) {
                JSONObject data = new JSONObject();
                try {
                    data.put("token", entity.authToken);
                    data.put("ssoid", entity.ssoid);
                } catch (JSONException e) {
                    // A failed put is only logged; the callback still reports success with
                    // whatever fields were set.
                    McLogUtil.e(e);
                }

                JsCallback.invokeJsCallback(callback, true, data, null);
            } else {
                JsCallback.invokeJsCallback(callback, false, null, null);
            }
        });
    }

    /**
     * 调用重载的登陆接口
     */
    @JSBridgeInterface
    public static void reqLogin(WebView webView, JSONObject params,
                                                                 JsCallback callback, Handler handler) {
        // No listener is passed, so the page receives no callback for this call.
        CreditAccountHelper.reSignIn(webView.getContext(), null);
    }

    /**
     * 显示一个带text的toast
     */
    @JSBridgeInterface
    public static void showToast(WebView webView, JSONObject params,
                                                                  JsCallback callback, Handler handler) {
        // A null params object or an empty or missing message shows nothing, and no callback is
        // sent either way.
        if (params != null) {
            String msg = params.optString("message");
            if (!TextUtils.isEmpty(msg)) {
                CustomToast.showToast(McBaseApp.getContext(), msg);
            }
        }
    }

    @JSBridgeInterface
    public static void getToken(WebView webView,
                                                                 JSONObject params, final JsCallback callback, Handler handler) {
        CreditAccountHelper.getAccountEntity(webView.getContext(), entity -> {
            if (entity != null) {
                JSONObject data = new JSONObject();
                try {
                    // Login state comes from a separate isLogin check on the app context, not from
                    // the returned entity.
                    data.put("isLogin",  CreditAccountHelper.isLogin(McBaseApp.getContext()));
                    data.put("ssoid", entity.ssoid);
                    data.put("token", entity.authToken);
                    data.put("accountName", entity.accountName);
                    data.put("country", entity.accountCountry);
                    data.put("deviceId", entity.deviceId);
                } catch (Exception e) {
                    McLogUtil.e(e);
                }

                JsCallback.invokeJsCallback(callback, true, data, null);
            } else {
                JsCallback.invokeJsCallback(callback, false, null, null);
            }
        });
    }

    @JSBridgeInterface
    public static void copyCode(WebView webView,
                                                                     JSONObject params, JsCallback callback, Handler handler) {
        // JsCommData.copyCode throws IllegalArgumentException when params is null or has no
        // non-empty "code", so the success callback below is reached only after a copy.
        JsCommData.copyCode(webView.getContext(), params);
        JsCallback.invokeJsCallback(callback, true, null, null);
    }

    @JSBridgeInterface
    public static String getClientContext(WebView webView, JSONObject params,
                                                        JsCallback callback, Handler handler) {
        JSONObject data;
        try {
            // Builds or refreshes the shared client context. On JSONException the page gets a
            // failure and an empty string; otherwise it gets the same data through the callback
            // and as the returned string.
            data = JsCommData.getClientContext(webView.getContext());
            JsCallback.invokeJsCallback(callback, true, data, null);
        } catch (JSONException e) {
            McLogUtil.e(e);
            JsCallback.invokeJsCallback(callback, false, null, null);
            return "";
        }
        return data.toString();
    }

    @JavascriptInterface
    @JSBridgeInterface
    public static void launchActivity(WebView webView,
                                                      JSONObject params, JsCallback callback, Handler handler) {
        McLogUtil.e(TAG, CreditLogBuilder.create("launchActivity=")
                .append(JsonUtil.toJson(params)).toString());
        // Parameters are serialized to a JSON string and mapped onto LinkDataAccount, which is
        // then resolved to a LinkInfo for the web view's context.
        String jsonString = JsonUtil.toJson(params);
        if (!TextUtils.isEmpty(jsonString) && webView != null) {
            LinkDataAccount linkDataAccount = JsonUtil.stringToClass(jsonString, LinkDataAccount.class);
            LinkInfo linkInfo = LinkInfoHelp.getLinkInfoFromAccount(webView.getContext(), linkDataAccount);
            // An unresolved link opens nothing, yet the callback still reports success. No
            // callback at all is sent when the JSON string is empty or the web view is null.
            if (linkInfo != null) {
                linkInfo.open(webView.getContext());
            }
            JsCallback.invokeJsCallback(callback, true, null, null);
        }
    }

    @JSBridgeInterface
    public static final void onPackageInstalled(WebView webView, JSONObject params,
                                                                              JsCallback callback, Handler handler) {
        // Without a "packageName" key, or with null params, the page gets a failure.
        if (params != null && params.has("packageName")) {
            String packageName = params.optString("packageName");
            JSONObject versionCode = new JSONObject();
            try {
                versionCode.put("versionCode", McApkInfoHelper.getVersionCode(webView.getContext(), packageName));
                // The package name is stored twice, once under "packageName" and once under a key
                // equal to the name itself, e.g. {"versionCode": …, "com.example.app":
                // "com.example.app", "packageName": "com.example.app"}.
                versionCode.put(packageName, packageName);
                versionCode.put("packageName", packageName);
                JsCallback.invokeJsCallback(callback, true, versionCode, null);
            } catch (JSONException e) {
                McLogUtil.e(e);
                JsCallback.invokeJsCallback(callback, false, null, null);
            }
        } else {
            McLogUtil.e("onPackageInstalled false");
            JsCallback.invokeJsCallback(callback, false, null, null);
        }
    }
}

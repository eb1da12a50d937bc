/*
 * Base for a handler of one JS API. A subclass implements intercept and returns true when it
 * handled the call; when it returns false, BaseJsApiExecutor answers the call as unsupported. The
 * helpers answer through the callback: the success pairs are equivalent, and the failure helpers
 * differ only in who picks the code and message. getSecurityLevel rates the page shown in the web
 * view, for handlers that check it.
 */
package com.oplus.web.container.comunication.jsapi;

import android.net.Uri;
import android.text.TextUtils;

import com.oplus.web.container.safe.model.HostSecurityLevel;

import org.json.JSONObject;

import bridge.JsApiCallback;
import bridge.JsApiContext;
import bridge.JsApiParams;
import bridge.JsApiRouter;
import config.AppConfig;
import web.container.request.WebResultCodes;

/**
 * Answers one JS API ("product.method") of the web container.
 */
public abstract class JsApiInterceptor implements JsApiRouter {

    private static final String ASSET_PAGES = "file:///android_asset/";

    private final String product;
    private final String method;

    public JsApiInterceptor(String product, String method) {
        this.product = product;
        this.method = method;
    }

    public String getProduct() {
        return product;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public abstract boolean intercept(JsApiContext jsApi, JsApiParams params, JsApiCallback callback) throws Throwable;

    /**
     * The app's own pages (its server, its assets) are trusted fully, other web pages little, and
     * a page with no address not at all.
     */
    public HostSecurityLevel getSecurityLevel(JsApiContext jsApi) {
        String url = jsApi.getWebView().getWebView().getUrl();
        if (TextUtils.isEmpty(url)) {
            return HostSecurityLevel.NONE;
        }
        // Hosts are compared ignoring letter case. If the server_url setting has no host,
        // serverHost is null and equalsIgnoreCase gives false, so only asset pages rate HIGH.
        String host = Uri.parse(url).getHost();
        String serverHost = Uri.parse(AppConfig.getValue(jsApi.getWebView().getContext(), AppConfig.SERVER_URL)).getHost();
        // Asset pages are matched by their URL prefix rather than by host.
        if (url.startsWith(ASSET_PAGES) || (host != null && host.equalsIgnoreCase(serverHost))) {
            return HostSecurityLevel.HIGH;
        }
        return HostSecurityLevel.LOW;
    }

    protected void callbackSuccess(JsApiCallback callback) {
        callback.success();
    }

    protected void callbackSuccessWithData(JsApiCallback callback, JSONObject data) {
        callback.success(data);
    }

    protected void callbackFailure(JsApiCallback callback) {
        // Fails with the generic failure code and the fixed message "failure"; notifyFailure lets
        // the caller choose both.
        callback.fail(WebResultCodes.resultFailure, "failure");
    }

    protected void notifySuccess(JsApiCallback callback) {
        callback.success();
    }

    protected void notifyResult(JsApiCallback callback, JSONObject data) {
        callback.success(data);
    }

    protected void notifyFailure(JsApiCallback callback, int code, String message) {
        callback.fail(code, message);
    }
}

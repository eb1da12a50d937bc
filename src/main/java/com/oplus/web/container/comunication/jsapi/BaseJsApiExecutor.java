/*
 * Runs one JS API call for the web container. execute reads the subclass's JsApiMapping, looks up
 * a host entry under "product.method" and passes it the page URL as origin. Otherwise only a
 * WebContainerFragment reaches handleJsApi, and each exception it throws becomes a callback
 * response. Subclasses may override handleJsApi. The default asks the web view for the interceptor
 * and throws NotImplementException when none takes the call.
 */
package com.oplus.web.container.comunication.jsapi;

import android.webkit.WebView;

import com.heytap.webpro.core.WebProFragment;
import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiExecutor;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.oplus.web.container.comunication.common.exception.NotImplementException;
import com.oplus.web.container.comunication.common.exception.ParamException;
import com.oplus.web.container.engine.WebEngineHelper;
import com.oplus.web.container.webview.core.WebContainerFragment;

import bridge.JsApiCallback;
import bridge.JsApiContext;
import bridge.JsApiParams;
import bridge.JsApiRouter;
import log.LogUtils;
import mapping.JsApiMapping;
import web.container.request.JsApiEntry;

/**
 * A web container JS API named by its {@link JsApiMapping}. A handler the host handed in for the
 * name answers first; else the interceptor registered for it; else the call is unsupported.
 */
public class BaseJsApiExecutor implements IJsApiExecutor {

    private static final String TAG = "BaseJsApiExecutor";

    @Override
    public void execute(IJsApiFragment fragment, JsApiObject apiArguments, IJsApiCallback callback) {
        // Every subclass must carry JsApiMapping; without it getAnnotation gives null and the
        // lookup below throws.
        JsApiMapping mapping = getClass().getAnnotation(JsApiMapping.class);
        JsApiEntry entry = WebEngineHelper.findJsApiEntry(mapping.product() + "." + mapping.method());
        // A disabled entry counts as absent, so the call falls through to the interceptor path.
        if (entry != null && entry.getEnabled()) {
            entry.getJsApiHandler().handle(fragment, apiArguments, callback, origin(fragment));
            return;
        }
        // Other fragments offer no JsApiContext, so the call is answered as unsupported.
        if (!(fragment instanceof WebContainerFragment)) {
            JsApiResponse.invokeUnsupported(callback);
            return;
        }
        try {
            handleJsApi(((WebContainerFragment) fragment).getJsApiContext(), apiArguments, callback);
        } catch (NotImplementException e) {
            JsApiResponse.invokeUnsupported(callback);
        } catch (ParamException e) {
            JsApiResponse.invokeIllegal(callback, e.getMessage());
        } catch (Throwable t) {
            LogUtils.error(TAG, "js api failed", t);
            // String.valueOf turns a null message into the text "null".
            JsApiResponse.invokeFailed(callback, String.valueOf(t.getMessage()));
        }
    }

    protected void handleJsApi(JsApiContext jsApiContext, JsApiParams jsApiParams, JsApiCallback jsApiCallback) throws Throwable {
        JsApiMapping mapping = getClass().getAnnotation(JsApiMapping.class);
        JsApiRouter router = jsApiContext.getWebView()
                .findInterceptor(jsApiContext.getProductId(), mapping.product(), mapping.method());
        // An interceptor that returns false is treated like a missing one.
        if (router == null || !router.intercept(jsApiContext, jsApiParams, jsApiCallback)) {
            throw new NotImplementException(getClass().getSimpleName() + " not impl");
        }
    }

    protected void invokeSuccess(JsApiCallback jsApiCallback) {
        jsApiCallback.success();
    }

    private static String origin(IJsApiFragment fragment) {
        // The cast requires a WebProFragment; a fragment without a web view gives a null origin.
        WebView webView = ((WebProFragment) fragment).getWebView(WebView.class);
        return webView == null ? null : webView.getUrl();
    }
}

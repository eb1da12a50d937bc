/*
 * Handles the page's "openZoomWindow" call for "pay". It reads the application context from the
 * calling activity and the "packageName" parameter, then checks three things in order: the
 * context, the package name and zoom-window support. A failed check ends the call with code -1, -2
 * or -3. Once all three pass, ZoomWindowManager opens the window for that package on the activity
 * and is then told the window opened, and the page gets success.
 */
package com.oplus.pay.opensdk.taskwall.jsapi;

import android.content.Context;
import android.os.Build;

import com.oplus.pay.opensdk.statistic.helper.StatisticLogger;
import com.oplus.pay.opensdk.taskwall.manager.ZoomWindowManager;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;

import bridge.JsApiCallback;
import bridge.JsApiContext;
import bridge.JsApiParams;
import mapping.JsApiMapping;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@JsApiMapping(method = "openZoomWindow", product = "pay")
public final class OpenZoomWindowJsApi extends BaseJsApiExecutor {
    @NonNull
    private final String executorName = "PayOpenZoomWindowExecute";

    public OpenZoomWindowJsApi() {
    }

    @Override
    protected void handleJsApi(@Nullable JsApiContext jsApiContext, @Nullable JsApiParams jsApiParams, @Nullable JsApiCallback jsApiCallback) throws Throwable {
        StatisticLogger.log(this.executorName + " handleJsApi called");
        Context context = null;
        // Context can only exist when jsApiContext and its activity are non-null, so passing the
        // context check also makes the later getActivity() call usable.
        Context context2 = jsApiContext != null ? jsApiContext.getActivity() : null;
        if (context2 != null) {
            context = context2.getApplicationContext();
        }
        String string = jsApiParams != null ? jsApiParams.getString("packageName") : null;
        // The remaining time is read but its value is not used.
        if (jsApiParams != null) {
            jsApiParams.getString("remainingTime");
        }
        if (context == null) {
            // With no callback, each failed check returns silently.
            if (jsApiCallback != null) {
                jsApiCallback.fail(-1, "context is null");
                return;
            }
            return;
        }
        if (string == null) {
            if (jsApiCallback != null) {
                jsApiCallback.fail(-2, "packageName is null");
                return;
            }
            return;
        }
        if (!ZoomWindowManager.isZoomWindowSupported()) {
            if (jsApiCallback != null) {
                // This shares code -3 with the exception path below; only the message tells them
                // apart.
                jsApiCallback.fail(-3, "must higher than OS11, current is " + Build.VERSION.SDK_INT);
            }
            return;
        }
        try {
            ZoomWindowManager.openZoomWindow(jsApiContext.getActivity(), string);
            ZoomWindowManager.onZoomWindowOpened(jsApiContext);
            if (jsApiCallback != null) {
                jsApiCallback.success();
            }
        } catch (Exception e10) {
            if (jsApiCallback != null) {
                jsApiCallback.fail(-3, "Failed to open zoom window: " + e10.getMessage());
            }
        }
    }
}

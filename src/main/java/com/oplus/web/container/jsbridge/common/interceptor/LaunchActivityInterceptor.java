/*
 * Handles the "vip" launchActivity call. It reads action, packageName, className and uri from the
 * page's params, builds an Intent, and starts it from the application context. A target activity
 * that is not exported is refused unless the page's host level is HIGH. Every path returns true
 * and reports the outcome through the callback: success echoes the collected fields as JSON, and
 * every failure, including any thrown exception, uses code 5000.
 */
package com.oplus.web.container.jsbridge.common.interceptor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.oplus.web.container.comunication.jsapi.JsApiInterceptor;
import com.oplus.web.container.safe.model.HostSecurityLevel;
import com.oplus.webcontainer.basic.utils.AppContextUtils;

import bridge.JsApiCallback;
import bridge.JsApiContext;
import bridge.JsApiParams;

import log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LaunchActivityInterceptor extends JsApiInterceptor {

    private static final String TAG = "LaunchInterceptor";

    public LaunchActivityInterceptor() {
        super("vip", "launchActivity");
    }

    @Override
    public boolean intercept(@NonNull JsApiContext javascriptBridgeContext, @NonNull JsApiParams jsApiParams, @NonNull JsApiCallback javascriptBridgeCallback) {
        try {
            JSONObject params = jsApiParams.getParams();
            Context appCtx = AppContextUtils.getAppContext();
            Map<String, String> basicInfoMap = buildBasicInfo(appCtx, params);
            if (basicInfoMap == null) {
                notifyFailure(javascriptBridgeCallback, 5000, "map is null");
            } else {
                Intent intent = buildIntent(appCtx, basicInfoMap);
                // The result is null when no activity matches. The export check is then skipped,
                // and startActivity throws ActivityNotFoundException, which the catch below
                // reports as a failure.
                ActivityInfo target = intent.resolveActivityInfo(appCtx.getPackageManager(), 0);
                // Below the app's own pages, a page starts only what another app may: no inner screen.
                if (target != null && !target.exported && getSecurityLevel(javascriptBridgeContext) != HostSecurityLevel.HIGH) {
                    notifyFailure(javascriptBridgeCallback, 5000, "activity not exported");
                    return true;
                }
                appCtx.startActivity(intent);
                notifyResult(javascriptBridgeCallback, new JSONObject(basicInfoMap));
            }
        } catch (Throwable e) {
            LogUtils.error(TAG, "intercept basic info failed!", e);
            notifyFailure(javascriptBridgeCallback, 5000, e.getMessage());
        }
        // True is returned on failure too; the page learns the outcome only from the callback.
        return true;
    }

    /**
     * The activity the page names: its action, package and class name, and data uri. Null when
     * the page names neither an action nor a class.
     */
    protected Map<String, String> buildBasicInfo(Context ctx, JSONObject params) {
        Map<String, String> map = new HashMap<>();
        // optString returns an empty string for a missing key, so absent and empty values are both
        // dropped and the map holds only non-empty strings.
        for (String key : new String[]{"action", "packageName", "className", "uri"}) {
            if (!TextUtils.isEmpty(params.optString(key))) {
                map.put(key, params.optString(key));
            }
        }
        // For example, params with only packageName and uri give null, and intercept answers "map
        // is null".
        return map.containsKey("action") || map.containsKey("className") ? map : null;
    }

    private static Intent buildIntent(Context ctx, Map<String, String> map) {
        // The action is null when only className was given, which yields an Intent with no action.
        Intent intent = new Intent(map.get("action"));
        if (map.containsKey("className")) {
            String pkg = map.get("packageName");
            // A className with no packageName is resolved inside this app's own package.
            intent.setClassName(pkg == null ? ctx.getPackageName() : pkg, map.get("className"));
        } else if (map.containsKey("packageName")) {
            // With an action but no class, this limits implicit resolution to the named package.
            intent.setPackage(map.get("packageName"));
        }
        if (map.containsKey("uri")) {
            intent.setData(Uri.parse(map.get("uri")));
        }
        // NEW_TASK is required because the start comes from the application context rather than an
        // Activity; without it startActivity throws.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

}

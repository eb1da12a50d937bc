package com.oplus.web.container.jsbridge.common.interceptor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.oplus.web.container.comunication.jsapi.JsApiInterceptor;
import com.oplus.webcontainer.basic.utils.AppContextUtils;

import bridge.JsApiCallback;
import bridge.JsApiContext;
import bridge.JsApiParams;

import log.LogUtils;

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
                notifyResult(javascriptBridgeCallback, new JSONObject(basicInfoMap));
            }
        } catch (Throwable e) {
            LogUtils.error(TAG, "intercept basic info failed!", e);
            notifyFailure(javascriptBridgeCallback, 5000, e.getMessage());
        }
        return true;
    }

    protected Map<String, String> buildBasicInfo(Context ctx, JSONObject params) {
        return null;
    }

}

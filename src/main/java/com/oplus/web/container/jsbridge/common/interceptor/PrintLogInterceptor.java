/*
 * Handles the "vip" printLog call. It writes the page's "log" string to the info log under the tag
 * "PrintLogInterceptor" and then reports success. A missing or empty log raises ParamException
 * before anything is written.
 */
package com.oplus.web.container.jsbridge.common.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.oplus.web.container.comunication.common.exception.ParamException;
import com.oplus.web.container.comunication.jsapi.JsApiInterceptor;

import bridge.JsApiCallback;
import bridge.JsApiContext;
import bridge.JsApiParams;

import log.LogUtils;

public class PrintLogInterceptor extends JsApiInterceptor {

    public PrintLogInterceptor() {
        super("vip", "printLog");
    }


    @Override
    public boolean intercept(@NonNull JsApiContext javascriptBridgeContext, @NonNull JsApiParams jsApiParams, @NonNull JsApiCallback javascriptBridgeCallback) throws Throwable {
        // A missing key defaults to an empty string, which the check below rejects.
        final String logContent = jsApiParams.getString("log", "");
        if (TextUtils.isEmpty(logContent)) {
            throw new ParamException("param log is empty");
        }
        logMessage(logContent);
        notifySuccess(javascriptBridgeCallback);
        return true;
    }


    public void logMessage(String logContent) {
        LogUtils.info(PrintLogInterceptor.class.getSimpleName(), logContent);
    }

}

/*
 * Reports each failed HTTP call as a network-failure trace carrying the request's encoded URL path
 * and this class's name, except failures whose exception message contains NullPointerException.
 */
package com.platform.usercenter.core.interceptor;

import com.platform.usercenter.account.TechnologyTrace;
import com.platform.usercenter.trace.rumtime.AutoTrace;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * @Description: http请求事件监听，请求失败时上报
 */
public class HttpEventListener extends EventListener {

    private static final String TAG = "HttpEventListener";
    private static final String NULL_EXCEPTION = "NullPointerException";

    @Override
    public void callFailed(@NotNull Call call, @NotNull IOException ioe) {
        String message = ioe.getMessage();
        // A null message never matches, so such failures are still reported.
        if (message != null && message.contains(NULL_EXCEPTION)) {
            return;
        }
        AutoTrace.Companion.get().upload(TechnologyTrace.netFail(call.request().url().encodedPath(), TAG));
    }
}

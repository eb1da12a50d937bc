/*
 * Adds headers to every outgoing OkHttp request. It builds the V1 app and device map, lays the V2
 * business map over it, and sets each entry on a copy of the request before passing that copy down
 * the chain.
 */
package com.platform.usercenter.mcnetwork.interceptor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.platform.usercenter.mcnetwork.header.UCDefaultBizHeader;
import com.platform.usercenter.mcnetwork.header.UCHeaderHelperV1;
import com.platform.usercenter.mcnetwork.header.UCHeaderHelperV2;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Puts the app, device and business headers on each request. */
public class HeaderInterceptor implements Interceptor {
    private final Context context;
    private final UCDefaultBizHeader bizHeader;

    public HeaderInterceptor(Context context, UCDefaultBizHeader bizHeader) {
        this.context = context;
        this.bizHeader = bizHeader;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Map<String, String> headers = UCHeaderHelperV1.buildHeader(context, bizHeader);
        // putAll lets a V2 value replace a V1 value of the same name; the two helpers now use
        // distinct names.
        headers.putAll(UCHeaderHelperV2.buildHeader(context, bizHeader));
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header() replaces any value of that name already on the request. A null value is
            // sent as an empty string, because OkHttp does not accept null header values.
            builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}

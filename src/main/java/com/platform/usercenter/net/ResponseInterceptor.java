/*
 * OkHttp interceptor that reports failed responses to NetErrorBuryUtil and returns the response
 * unchanged. Codes above 300 take the HTTP-error path. All other codes have their body parsed as
 * JSON, and a body with success false and an error object is reported through that object.
 */
package com.platform.usercenter.net;

import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.util.NetErrorBuryUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class ResponseInterceptor implements Interceptor {
    private static final java.nio.charset.Charset UTF8 = java.nio.charset.StandardCharsets.UTF_8;

    public ResponseInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (null == response) {
            return response;
        }

        // A 300 response takes the JSON path; every code from 301 up is non-2xx, so
        // buryNormalError reports it.
        if (response.code() > 300) {
            buryNormalError(response);
        } else {
            buryCustomError(response);
        }

        return response;
    }

    private void buryCustomError(Response response) throws IOException {
        ResponseBody body = response.body();
        if (null != body) {
            BufferedSource source = body.source();
            // The whole body is buffered and a clone is read, so the original body stays unread
            // for the caller.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            String url = "";
            String content = "";
            try {
                url = response.request().url().toString();
                content = buffer.clone().readString(UTF8);
                JSONObject node = new JSONObject(content);
                boolean isSuccess = node.optBoolean("success");
                JSONObject object = node.optJSONObject("error");
                if (!isSuccess && null != object) {
                    NetErrorBuryUtil.buryNetError(object.toString());
                }
            } catch (Exception e) {
                // A body that is not JSON, or any other parse failure, is reported with the status
                // code, the URL and the raw text.
                NetErrorBuryUtil.buryNetError(response.code(), url, content);
            }
        }
    }

    private void buryNormalError(Response response) {
        if (!response.isSuccessful()) {
            try {
                NetErrorBuryUtil.buryNetError(response.code(), response.request().url().toString(), response.toString());
            } catch (Exception e) {
                // Reporting failures are only logged, so they never break the request.
                UCLogUtil.e(e);
            }
        }
    }
}

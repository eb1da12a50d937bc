/*
 * Checks each JSON response for an invalid-token code and, when found, posts true on the
 * token_expired event and returns a copy of the response with its messages blanked. Requests
 * carrying token_ignore set to true skip the check; the header is stripped before sending either
 * way. Responses that are not a JSON object are reported as protocol failures and passed through
 * unchanged.
 */
package com.platform.usercenter.core.interceptor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.platform.usercenter.ac.utils.JsonUtils;
import com.platform.usercenter.ac.utils.NetErrorUtil;
import com.platform.usercenter.account.TechnologyTrace;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.bus.LiveEventBus;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.trace.rumtime.AutoTrace;
import com.platform.usercenter.utils.Preconditions;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

/**
 * @Description:token拦截器-单独一个请求的token校验
 */
public class TokenVerificationInterceptor implements Interceptor {

    private static final String TAG = "TokenVerificationInterceptor";

    private static final String KEY_TOKEN_IGNORE_HEADER = "token_ignore";

    private static final String PREFIX = "{";
    private static final String SUFFIX = "}";

    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {

        Request request = chain.request();
        String header = request.headers().get(KEY_TOKEN_IGNORE_HEADER);
        // The header value is read first, then removed so it never reaches the server.
        Response response = chain.proceed(request.newBuilder().removeHeader(KEY_TOKEN_IGNORE_HEADER).build());
        // parseBoolean accepts only true in any letter case; an absent or other value falls
        // through to the check.
        if (header != null && Boolean.parseBoolean(header)) {
            return response;
        }

        BufferedSource source = Preconditions.checkNotNull(response.body()).source();
        source.request(Long.MAX_VALUE);
        // The body is fully buffered and read from a clone, so the original response body stays
        // unread for the caller.
        String data = source.getBuffer().clone().readString(UTF8);
        try {
            // Only text starting with { and ending with } is parsed; an empty body, an array or
            // plain text takes the throw below.
            if (data.startsWith(PREFIX) && data.endsWith(SUFFIX)) {
                CoreResponse responseBean = new Gson().fromJson(data, CoreResponse.class);
                boolean isInvalidate = false;
                if (responseBean != null) {
                    isInvalidate = NetErrorUtil.isTokenInvalidate(responseBean.getCode());
                    // Either the top-level code or the nested error code may mark the token
                    // invalid.
                    if (responseBean.getError() != null && NetErrorUtil.isTokenInvalidate(responseBean.getError().code)) {
                        isInvalidate = true;
                    }
                }
                if (isInvalidate) {
                    // Messages are blanked in the rewritten body; the status and headers of the
                    // original response are kept.
                    responseBean.setMessage("");
                    if (responseBean.getError() != null) {
                        responseBean.getError().message = "";
                    }
                    ResponseBody body = ResponseBody.create(MEDIA_TYPE, JsonUtils.toJson(responseBean));
                    LiveEventBus
                            .get()
                            .with("token_expired")
                            .postValue(true);
                    UCLogUtil.e(TAG, "uc expired");
                    return response.newBuilder().body(body).build();
                }
            } else {
                throw new JsonSyntaxException("data is not json");
            }
        } catch (Exception e) {
            String path = request.url().encodedPath();
            // Only parse failures upload a trace; other exceptions are just logged, and every
            // catch path returns the original response.
            if (e instanceof JsonSyntaxException) {
                AutoTrace.Companion.get().upload(TechnologyTrace.protocolFail(path, TAG));
            }
            UCLogUtil.e(TAG, "error is " + e.getMessage() + " url = " + path);
        }
        return response;
    }

}

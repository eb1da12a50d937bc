/*
 * Adds SDK and tracing headers to each outgoing request, then uploads a one-line summary of the
 * exchange as a trace. When diffProvider.isOpenSdk() is true, X-APP gains an overseaClient flag
 * and the country, Ext-Mobile and business-system headers are filled from BasicParams; every call
 * then gets Report-Context from ProcessManager. Header failures are logged and swallowed, so they
 * never stop the request, and the response is returned unchanged.
 */
package com.platform.usercenter.core.interceptor;

import com.platform.usercenter.ac.components.HtClient;
import com.platform.usercenter.ac.diff.api.IDiffProvider;
import com.platform.usercenter.account.TechnologyTrace;
import com.platform.usercenter.data.BasicParams;
import com.platform.usercenter.process.ProcessManager;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.trace.rumtime.AutoTrace;

import org.jetbrains.annotations.NotNull;

import java.io.EOFException;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class SdkHeaderInterceptor implements Interceptor {

    private static final String TAG = "SdkHeaderInterceptor";

    private static final String X_BUSINESS_SYSTEM = "X-BusinessSystem";
    private static final String EXT_MOBILE = "Ext-Mobile";
    private static final String X_CLIENT_COUNTRY = "X-Client-Country";
    private static final String COUNTRY = "country";
    private static final String OVERSEA_CLIENT = "overseaClient";
    public static final String X_APP = "X-APP";


    /**
     * True when the response declares a Content-Encoding other than identity (case-insensitive),
     * such as gzip; a missing header counts as not encoded, and encoded bodies are not inspected
     * for the log.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Fills only the last two of four slash-separated fields: region XY with isExp true gives
     * ///0/XY, with isExp false ///1/XY.
     */
    private String createExtMobile(String region, boolean isExp) {
        return "///" + (isExp ? "0" : "1") + "/" + region;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        try {
            IDiffProvider diffProvider = HtClient.get().getComponentService().getProvider(IDiffProvider.class);
            BasicParams basicParams = diffProvider.getBasicParams();

            if (diffProvider.isOpenSdk()) {
                Headers headers = request.headers();

                String xApp = headers.get(X_APP);
                try {
                    // A missing X-APP header (null) or one that is not URL-encoded JSON lands in
                    // the catch and leaves xApp as it was; the flag is stored as the string true
                    // or false.
                    String decoded = URLDecoder.decode(xApp, "utf-8");
                    JSONObject object = new JSONObject(decoded);
                    object.put(OVERSEA_CLIENT, String.valueOf(basicParams.isExp()));
                    xApp = URLEncoder.encode(object.toString(), "utf-8");
                } catch (Exception e) {
                    UCLogUtil.i("update header key:x_app fail");
                }
                String currentArea = basicParams.getCurrentArea();
                Headers.Builder builder = request.headers().newBuilder();
                // Skipped when the header was absent, so no X-APP header is created.
                if (xApp != null) {
                    builder.set(X_APP, xApp);
                }
                headers = builder
                        .set(X_CLIENT_COUNTRY, currentArea)
                        .set(EXT_MOBILE, createExtMobile(currentArea, basicParams.isExp()))
                        .set(X_BUSINESS_SYSTEM, basicParams.getBrand())
                        .set(COUNTRY, currentArea)
                        .build();
                request = request.newBuilder().headers(headers).build();
            }
        } catch (Exception e) {
            // Because request is only replaced as the last step of the block, any exception there
            // leaves the original request untouched.
            UCLogUtil.e(e);
        }
        try {
            String businessData = ProcessManager.Companion.get().getBusinessData();
            // addHeader appends rather than replaces, so a Report-Context already on the request
            // stays alongside this one; on any exception the request from the previous step is
            // sent.
            request = request.newBuilder().addHeader("Report-Context", businessData).build();
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        StringBuilder stringBuilderLog = new StringBuilder();
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        if (contentLength != -1) {
            String bodySize = contentLength + "-byte";
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        // Produces text such as <-- 200 OK <url> (35ms), using the URL of the request the response
        // answers.
        stringBuilderLog.append("<-- ")
                .append(response.code())
                .append(' ').append(response.message())
                .append(' ').append(response.request().url())
                .append(" (").append(tookMs).append("ms")
                .append("").append(')');

        stringBuilderLog.append("<--request head ");
        // These are the headers after the rewrites above, including Report-Context, written back
        // to back with no separator between entries.
        Headers headersA = request.headers();
        for (int i = 0, count = headersA.size(); i < count; i++) {
            stringBuilderLog.append(headersA.name(i)).append(": ").append(headersA.value(i));
        }
        stringBuilderLog.append(" request head -->");
        if (!HttpHeaders.hasBody(response)) {
            stringBuilderLog.append("<-- END HTTP");
        } else if (bodyEncoded(response.headers())) {
            stringBuilderLog.append("<-- END HTTP (encoded body omitted)");
        } else {
            BufferedSource source = responseBody.source();
            // Reading into the source's own buffer loads the whole body into memory without
            // consuming it, so the caller can still read the response body afterwards.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // Only an UnsupportedCharsetException here ends the summary early; the partial
                    // log is uploaded and the response returned.
                    contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    stringBuilderLog.append("")
                            .append("Couldn't decode the response body; charset is likely malformed.")
                            .append("<-- END HTTP").toString();
                    upload(stringBuilderLog.toString());
                    return response;
                }
            }

            // Binary-looking bodies are logged by size only and returned right away, so the
            // request dump is not appended.
            if (!isPlaintext(buffer)) {
                stringBuilderLog.append("")
                        .append("<-- END HTTP (binary ")
                        .append(buffer.size())
                        .append("-byte body omitted)").toString();
                upload(stringBuilderLog.toString());
                return response;
            }

            stringBuilderLog
                    .append("<-- END HTTP (")
                    .append(buffer.size())
                    .append("-byte body)");
        }
        upload(stringBuilderLog.append("toString ").append(request.toString()).toString());
        return response;
    }

    private static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * Treats the body as text unless its first 16 code points, read from a copy of at most 64
     * bytes, include an ISO control character that is not whitespace; tab and newline pass, a NUL
     * byte fails. The copy leaves buffer unread.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // A 10-byte body copies 10 bytes, a 500-byte body copies 64.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    private void upload(String message) {
        AutoTrace.Companion.get().upload(TechnologyTrace.requestDetails(message, TAG));
    }
}

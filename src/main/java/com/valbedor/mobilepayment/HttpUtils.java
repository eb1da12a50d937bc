/*
 * Posts a string body to a URL on the calling thread and returns the response text, sending
 * GlobalPayState's session id and cookie as headers.
 */
package com.valbedor.mobilepayment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 单线程联网（不用HttpPostTask时）
 */
public class HttpUtils {
    /**
     * Blocks on network I/O, so it must not run on the main thread.
     */
    public static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
        try {
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("sessionId", GlobalPayState.sessionId);
            conn.setRequestProperty("cookie", GlobalPayState.cookie);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 throws; for example, a 500 gives an IOException reading
            // "HTTP 500".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    result.write(buffer, 0, read);
                }
                String text = result.toString("UTF-8");
                // An empty body returns null rather than an empty string.
                return text.isEmpty() ? null : text;
            }
        } finally {
            // Runs on success and after any exception.
            conn.disconnect();
        }
    }
}

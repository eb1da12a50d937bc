/*
 * Implements the preload HTTP contract on OkHttp: the form map becomes a form-encoded POST body,
 * run synchronously on the calling thread, and the answer's body text is returned.
 */
package com.heytap.webpro.preload.api.http.impl;

import com.heytap.webpro.preload.api.http.IHttpEngine;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PreloadOkHttpEngine implements IHttpEngine {
    private final OkHttpClient client;

    public PreloadOkHttpEngine(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public String post(String url, Map<String, String> form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // Null values are sent as empty strings.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            // A non-2xx code such as 404 throws IOException("HTTP 404"); try-with-resources closes
            // the response either way.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}

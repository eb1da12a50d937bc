/*
 * Runs HTTP GET and POST requests through one shared OkHttpClient and hands each reply body back
 * as an Observable of String. Every public method builds an OkHttp Request and passes it to call,
 * which executes it synchronously inside fromCallable on the io scheduler and delivers the result
 * on the main thread. init must run before the first request for the disk cache and
 * CloudCtrlUpdateInterceptor to apply; until then the field holds a plain client. Nothing is sent
 * until the Observable is subscribed, and each subscription sends the request again.
 */
package com.lanmenix.base.network;

import android.content.Context;

import app.cloudconfig.CloudCtrlUpdateInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client (OkHttp). Each call returns the reply body of the given full URL as one
 * String, fetched on an io thread and delivered on the main thread; a reply other than 2xx ends in
 * an error whose message names the status. The URL builders give the full URLs from the
 * server_url setting.
 */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * init replaces this client; call reads the field when the request runs, so only subscriptions
     * that run after init use the cached, intercepted client.
     */
    private OkHttpClient mClient = new OkHttpClient();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    /**
     * The cache lives in an http folder under the app's cache directory and is capped at
     * 10L*1024*1024 = 10,485,760 bytes; the long literal keeps the product in long arithmetic.
     */
    public void init(Context context) {
        mClient = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "http"), 10L * 1024 * 1024))
                .addInterceptor(new CloudCtrlUpdateInterceptor())
                .build();
    }

    public Observable<String> get(String url) {
        return call(new Request.Builder().url(url).get().build());
    }

    public Observable<String> getWithParams(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url when this method is
        // called, before any Observable exists.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        // Each map entry becomes one encoded query parameter, appended after any parameters
        // already in the url; a null map sends the url unchanged.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return call(new Request.Builder().url(builder.build()).get().build());
    }

    public Observable<String> request(String url) {
        return get(url);
    }

    public Observable<String> requestWithParams(String url, Map<String, String> params) {
        return getWithParams(url, params);
    }

    /**
     * A null json posts an empty body instead of failing, and the body is sent as application/json
     * in UTF-8.
     */
    public Observable<String> postJson(String url, String json) {
        return call(new Request.Builder().url(url)
                .post(RequestBody.create(json == null ? "" : json, JSON)).build());
    }

    public Observable<String> post(String url, String json) {
        return postJson(url, json);
    }

    public Observable<String> uploadFiles(String url, List<MultipartBody.Part> parts) {
        // parts must not be null, and an empty list makes build() throw IllegalStateException when
        // uploadFiles is called, because OkHttp needs at least one part.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (MultipartBody.Part part : parts) {
            builder.addPart(part);
        }
        return call(new Request.Builder().url(url).post(builder.build()).build());
    }

    private Observable<String> call(Request request) {
        return Observable.fromCallable(() -> {
            // try-with-resources closes the response and releases its connection on every path,
            // including the status error thrown below.
            try (Response response = mClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx code such as 404 becomes onError with the message "HTTP 404", and
                    // the reply body is discarded.
                    throw new IOException("HTTP " + response.code());
                }
                // A missing body yields an empty string; string() reads the whole body into
                // memory.
                return response.body() == null ? "" : response.body().string();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

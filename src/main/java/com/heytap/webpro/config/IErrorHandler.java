package com.heytap.webpro.config;

import android.net.http.SslError;

import com.heytap.webpro.jsapi.IJsApiFragment;

import annotations.NonNull2;

/**
 * Output error from {@link android.webkit.WebViewClient}.
 */
public interface IErrorHandler {

    /**
     * The error handle.
     *
     * @param fragment Source.
     * @param errorCode Error code
     * @param description Error description.
     */
    void onReceivedError(@NonNull2 IJsApiFragment fragment, int errorCode, @NonNull2 String description);

    /**
     * The ssl error handle.
     *
     * @param fragment Source.
     * @param error The ssl error.
     */
    void onReceivedSslError(@NonNull2 IJsApiFragment fragment, @NonNull2 SslError error);
}

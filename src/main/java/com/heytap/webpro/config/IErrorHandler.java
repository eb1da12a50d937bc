package com.heytap.webpro.config;

import android.net.http.SslError;

import com.heytap.webpro.jsapi.IJsApiFragment;

import androidx.annotation.NonNull;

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
    void onReceivedError(@NonNull IJsApiFragment fragment, int errorCode, @NonNull String description);

    /**
     * The ssl error handle.
     *
     * @param fragment Source.
     * @param error The ssl error.
     */
    void onReceivedSslError(@NonNull IJsApiFragment fragment, @NonNull SslError error);
}

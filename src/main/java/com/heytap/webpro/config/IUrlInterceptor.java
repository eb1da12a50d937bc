package com.heytap.webpro.config;

import android.net.Uri;

import com.heytap.webpro.jsapi.IJsApiFragment;

import androidx.annotation.NonNull;

/**
 * Intercept url loading.
 */
public interface IUrlInterceptor {
    /**
     * Invoked when load webpage.
     *
     * @param fragment Source.
     * @param uri The request uri.
     * @param originUri The request origin uri.
     * @return If true, the url is intercepted, if false, it is not.
     */
    boolean intercept(@NonNull IJsApiFragment fragment, @NonNull Uri uri, @NonNull Uri originUri);
}

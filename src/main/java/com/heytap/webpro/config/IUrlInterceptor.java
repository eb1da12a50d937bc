package com.heytap.webpro.config;

import android.net.Uri;

import com.heytap.webpro.jsapi.IJsApiFragment;

import annotations.NonNull2;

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
    boolean intercept(@NonNull2 IJsApiFragment fragment, @NonNull2 Uri uri, @NonNull2 Uri originUri);
}

package com.heytap.webpro.config;

import android.content.Context;

import com.heytap.webpro.core.RouterData;

import annotations.NonNull2;

/**
 * Intercept router open.
 */
public interface IRouterInterceptor {

    /**
     * Intercept router open.
     *
     * @param context The start context.
     * @param routerData Routed data.
     * @return If true, the router is intercepted, if false, it is not.
     */
    boolean intercept(@NonNull2 Context context, @NonNull2 RouterData routerData);
}

package com.heytap.webpro.config;

import android.content.Context;

import com.heytap.webpro.core.RouterData;

import androidx.annotation.NonNull;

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
    boolean intercept(@NonNull Context context, @NonNull RouterData routerData);
}

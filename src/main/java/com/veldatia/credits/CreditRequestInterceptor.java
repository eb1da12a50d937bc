package com.veldatia.credits;

import androidx.annotation.NonNull;

import com.platform.usercenter.credits.ServiceManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Marks each credits request with the SDK's version, the calling package and the host's app code. */
public final class CreditRequestInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("X-Credit-Sdk-Version", "2.5.2.0")
                .header("X-From-Package", ServiceManager.getInstance().getFromPkgName())
                .header("X-App-Code", ServiceManager.getInstance().getServingAppCode())
                .build());
    }
}

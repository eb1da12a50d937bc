/*
 * Builds the SDK's OkHttp client and Retrofit instance from the settings gathered by the nested
 * Builder. provideNormalRetrofit reads the server URL from AppConfig, builds a new OkHttp client
 * through providesOkHttpBuilder, and registers a Gson converter and an adapter factory that turns
 * service methods into LiveData of ApiResponse. Each call to provideNormalRetrofit creates a new
 * client and a new Retrofit instance.
 */
package com.platform.usercenter.mcnetwork;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.mcbasic.mvvm.ApiResponse;
import com.platform.usercenter.mcnetwork.header.UCDefaultBizHeader;
import com.platform.usercenter.mcnetwork.interceptor.HeaderInterceptor;
import com.platform.usercenter.mctools.McBaseApp;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import config.AppConfig;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's HTTP stack: OkHttp with the caller's first interceptors and the business headers, and
 * Retrofit with Gson bodies and {@code LiveData<ApiResponse<T>>} calls. The base URL is the
 * {@code server_url} setting; the host a caller names is not contacted.
 */
public class McNetworkModule {
    private final boolean isDebug;
    private final Interceptor[] firstInterceptors;
    private final UCDefaultBizHeader bizHeader;

    private McNetworkModule(Builder builder) {
        this.isDebug = builder.isDebug;
        this.firstInterceptors = builder.firstInterceptors;
        this.bizHeader = builder.bizHeader;
    }

    public OkHttpClient.Builder providesOkHttpBuilder() {
        // Debug builds allow 30 seconds each to connect and to read, other builds 15.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(isDebug ? 30 : 15, TimeUnit.SECONDS)
                .readTimeout(isDebug ? 30 : 15, TimeUnit.SECONDS);
        // The caller's interceptors are added first, so the business-header interceptor runs after
        // them and sees the request as they left it. Without a header manager, no business headers
        // are added.
        for (Interceptor interceptor : firstInterceptors) {
            builder.addInterceptor(interceptor);
        }
        if (bizHeader != null) {
            builder.addInterceptor(new HeaderInterceptor(McBaseApp.getContext(), bizHeader));
        }
        return builder;
    }

    public Retrofit provideNormalRetrofit() {
        String url = AppConfig.getValue(McBaseApp.getContext(), AppConfig.SERVER_URL);
        // Retrofit requires a base URL ending in a slash, so one is appended when absent: a value
        // such as host/api becomes host/api/.
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .client(providesOkHttpBuilder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build();
    }

    public static class Builder {
        private boolean isDebug;
        /**
         * The empty default lets the loop in providesOkHttpBuilder run when the setter is never
         * called.
         */
        private Interceptor[] firstInterceptors = new Interceptor[0];
        private UCDefaultBizHeader bizHeader;

        /** The base URL the caller knows; requests go to the server_url setting instead. */
        public Builder(String baseUrl) {
        }

        public Builder setIsDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setFirstInterceptors(Interceptor... interceptors) {
            // The varargs array is stored as passed, not copied.
            this.firstInterceptors = interceptors;
            return this;
        }

        public Builder setBizHeaderManager(UCDefaultBizHeader bizHeader) {
            this.bizHeader = bizHeader;
            return this;
        }

        public McNetworkModule build() {
            return new McNetworkModule(this);
        }
    }

    /** Calls returning {@code LiveData<ApiResponse<T>>}: the request starts when first observed. */
    static final class LiveDataCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try other adapter factories for return types other than
            // LiveData.
            if (getRawType(returnType) != LiveData.class) {
                return null;
            }
            // For LiveData<ApiResponse<User>>, inner is ApiResponse<User> and bodyType below is
            // User, the type Gson parses.
            Type inner = getParameterUpperBound(0, (ParameterizedType) returnType);
            // A raw ApiResponse or any other element type fails when Retrofit builds this method's
            // adapter, not on each request.
            if (getRawType(inner) != ApiResponse.class || !(inner instanceof ParameterizedType)) {
                throw new IllegalArgumentException("LiveData calls return LiveData<ApiResponse<T>>");
            }
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) inner);
            return new CallAdapter<Object, LiveData<ApiResponse<Object>>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public LiveData<ApiResponse<Object>> adapt(Call<Object> call) {
                    return new LiveData<ApiResponse<Object>>() {
                        // The LiveData goes inactive and active again as observers come and go;
                        // this flag enqueues the call only on the first activation, so a request
                        // is never sent twice.
                        private final AtomicBoolean started = new AtomicBoolean(false);

                        @Override
                        protected void onActive() {
                            if (started.compareAndSet(false, true)) {
                                call.enqueue(new Callback<Object>() {
                                    @Override
                                    public void onResponse(Call<Object> c, Response<Object> response) {
                                        // postValue works from whatever thread the callback runs
                                        // on. Non-2xx statuses also arrive here and become an
                                        // ApiResponse with the HTTP code and message.
                                        postValue(ApiResponse.create(response));
                                    }

                                    @Override
                                    public void onFailure(Call<Object> c, Throwable t) {
                                        // Connection failures, timeouts and body parsing errors
                                        // arrive here and become CODE_NETWORK_ERROR with the
                                        // exception's message.
                                        postValue(ApiResponse.create(t));
                                    }
                                });
                            }
                        }
                    };
                }
            };
        }
    }
}

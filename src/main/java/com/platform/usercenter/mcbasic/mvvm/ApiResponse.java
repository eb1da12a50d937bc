package com.platform.usercenter.mcbasic.mvvm;

import retrofit2.Response;

/** One HTTP exchange as Retrofit ended it: the parsed body, or the failure's code and message. */
public class ApiResponse<T> {
    /** The request never got an HTTP answer (no connection, timeout, unreadable body). */
    public static final int CODE_NETWORK_ERROR = -1001;

    public final int code;
    public final T body;
    public final String errorMessage;

    private ApiResponse(int code, T body, String errorMessage) {
        this.code = code;
        this.body = body;
        this.errorMessage = errorMessage;
    }

    public static <T> ApiResponse<T> create(Response<T> response) {
        if (response.isSuccessful()) {
            return new ApiResponse<>(response.code(), response.body(), null);
        }
        return new ApiResponse<>(response.code(), null, response.message());
    }

    public static <T> ApiResponse<T> create(Throwable error) {
        return new ApiResponse<>(CODE_NETWORK_ERROR, null, String.valueOf(error.getMessage()));
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300 && body != null;
    }
}

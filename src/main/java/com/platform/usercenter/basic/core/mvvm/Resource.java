package com.platform.usercenter.basic.core.mvvm;

/**
 * A value with its loading state: LOADING while a request runs, then SUCCESS with the data or
 * ERROR with the server's code and message (and the error data, if the server sent any).
 */
public class Resource<T> {
    public enum Status {SUCCESS, ERROR, LOADING}

    public final Status status;
    public final T data;
    public final int code;
    public final String message;

    public Resource(Status status, T data, int code, String message) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> error(int code, String message, T data) {
        return new Resource<>(Status.ERROR, data, code, message);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, 0, null);
    }

    public static boolean isSuccessed(Status status) {
        return status == Status.SUCCESS;
    }

    public static boolean isError(Status status) {
        return status == Status.ERROR;
    }

    public static boolean isLoading(Status status) {
        return status == Status.LOADING;
    }
}

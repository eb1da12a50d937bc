/*
 * Adds factories to the account centre's Resource. success carries data with code 0 and no
 * message, while error carries the server code, the message and any data that came with the
 * failure.
 */
package com.platform.usercenter.mcbasic.mvvm;

/** The SDK's name for the account centre's {@link com.platform.usercenter.basic.core.mvvm.Resource}. */
public class Resource<T> extends com.platform.usercenter.basic.core.mvvm.Resource<T> {

    public Resource(Status status, T data, int code, String message) {
        super(status, data, code, message);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> error(int code, String message, T data) {
        return new Resource<>(Status.ERROR, data, code, message);
    }
}

/*
 * Mutable holder filled either by the JSON converter or by error, which leaves data null.
 * isSuccess looks only at the code and ignores message and data.
 */
package com.platform.usercenter.mcbasic.mvvm;

/** A server answer: {"code":…, "message":…, "data":…}; code 200 is success. */
public class CoreResponse<T> {
    public static final int CODE_SUCCESS = 200;

    public int code;
    public String message;
    public T data;

    public static <T> CoreResponse<T> error(int code, String message) {
        CoreResponse<T> response = new CoreResponse<>();
        response.code = code;
        response.message = message;
        return response;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}

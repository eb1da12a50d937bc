/*
 * Holds one account server response. Only message has a setter, so a caller can swap in its own
 * text. error carries a second code and message next to the outer ones, so both may need checking.
 */
package com.platform.usercenter.basic.core.mvvm;

/**
 * The account server's envelope: {"success":…, "code":…, "message":…, "data":…,
 * "error":{"code":…, "message":…}}.
 */
public class CoreResponse<T> {
    private boolean success;
    private int code;
    private String message;
    private T data;
    private ErrorResp error;

    public static class ErrorResp {
        public int code;
        public String message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public ErrorResp getError() {
        return error;
    }
}

/*
 * Holds a community API response, where success means status equals "success" exactly; any other
 * status, null included, counts as failure.
 */
package com.rm.store.app.entity;

import android.text.TextUtils;

/**
 * 社区通用请求返回实体
 */
public class CommunityResponseEntity {
    public String status = "";
    public String data = "";
    public String message = "";
    public int code;

    /**
     * 请求是否成功
     */
    public boolean isSuccess() {
        return TextUtils.equals(status, "success");
    }

    /**
     * 请求是否失败
     */
    public boolean isFail() {
        return !isSuccess();
    }

    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            // An empty or null message is replaced in the field itself, so later direct reads of
            // message also see the fallback text.
            message = "unknown error ";
        }
        return message;
    }
}

package com.rm.store.app.entity;

import android.text.TextUtils;

/**
 * The store server's reply envelope {"code": 0, "msg": "...", "data": ...}; code 0 is success and
 * data is kept as JSON text.
 */
public class StoreResponseEntity {
    public int code;
    public String msg = "";
    public String data = "";

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isFail() {
        return !isSuccess();
    }

    public String getStringData() {
        return data;
    }

    public String getMessage() {
        return TextUtils.isEmpty(msg) ? "unknown error " : msg;
    }
}

// Stand-in for the account SDK (sign-in service, not served): its JSON helper.
package com.heytap.usercenter.accountsdk.utils;

import com.google.gson.Gson;

public final class GsonUtil {
    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}

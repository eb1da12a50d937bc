// Stand-in for the account SDK (sign-in service, not served): Base64 text of its broadcasts.
package com.heytap.usercenter.accountsdk.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Base64Helper {
    private Base64Helper() {
    }

    /** The UTF-8 text the Base64 stands for; empty when it is no Base64. */
    public static String base64Decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}

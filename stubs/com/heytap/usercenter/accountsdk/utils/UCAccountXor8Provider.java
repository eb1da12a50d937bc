// Stand-in for the account SDK (sign-in service, not served): the action of the broadcast the
// sign-in service sends when an account signs in. The SDK keeps it encoded; the stand-in names
// its own.
package com.heytap.usercenter.accountsdk.utils;

public final class UCAccountXor8Provider {
    private UCAccountXor8Provider() {
    }

    public static String getProviderUsercenterAccountLoginComponentSafeXor8() {
        return "com.lanmenix.storecn.action.ACCOUNT_LOGIN";
    }
}

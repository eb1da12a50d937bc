package com.lanmenix.account;

import android.content.Context;

/**
 * Facts about the phone's account: a brand device carries the maker's account (user-centre) app.
 */
public class AccountHelper {
    private static final AccountHelper INSTANCE = new AccountHelper();

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    public boolean isBrandDevice(Context context) {
        return com.heytap.usercenter.accountsdk.helper.AccountHelper.getUserCenterVersionCode(context) > 0;
    }
}

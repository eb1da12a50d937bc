package com.platform.usercenter.credits;

import android.content.Context;

/** The host's account: the SDK asks it for the signed-in user and to sign in. */
public interface UcAccountDispatcher {
    void getAccountEntity(Context context, AccountCallBack<AccountCallBack.AccountEntity> callBack);

    String getToken(Context context);

    boolean isLogin(Context context);

    /** Signs in (again) and answers the signed-in user, or null. */
    void reqSignInAccount(Context context, AccountCallBack<AccountCallBack.ReSigninInfo> callBack);
}

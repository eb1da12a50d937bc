package com.veldatia.credits;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.platform.usercenter.credits.AccountCallBack;
import com.platform.usercenter.credits.UcAccountDispatcher;
import com.platform.usercenter.credits.UcCreditDispatcherManager;

import account.prefs.AccountKeys;
import account.prefs.SignInStandIn;
import app.jsapi.AccountJsApiInterceptors;

/**
 * The account the SDK works for: the host's account dispatcher when it handed one in, else the
 * app's sign-in service (its account preferences).
 */
public final class CreditAccountHelper {
    private CreditAccountHelper() {
    }

    private static UcAccountDispatcher dispatcher() {
        return UcCreditDispatcherManager.getInstance().getAccountDispatcher();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AccountJsApiInterceptors.PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isLogin(Context context) {
        UcAccountDispatcher dispatcher = dispatcher();
        return dispatcher != null ? dispatcher.isLogin(context) : prefs(context).getBoolean(AccountKeys.isLoginKey, false);
    }

    /** The signed-in user's token; empty when nobody is signed in. */
    public static String getToken(Context context) {
        UcAccountDispatcher dispatcher = dispatcher();
        if (dispatcher != null) {
            return dispatcher.getToken(context);
        }
        return isLogin(context) ? prefs(context).getString(AccountKeys.secondaryTokenKey, "") : "";
    }

    public static String getAccountToken(Context context) {
        return getToken(context);
    }

    public static LiveData<String> getSecondaryToken(Context context) {
        String token = getToken(context);
        return new MutableLiveData<>(token == null ? "" : token);
    }

    /** Answers the signed-in account, or null. */
    public static void getAccountEntity(Context context, AccountCallBack<AccountCallBack.AccountEntity> callBack) {
        UcAccountDispatcher dispatcher = dispatcher();
        if (dispatcher != null) {
            dispatcher.getAccountEntity(context, callBack);
            return;
        }
        AccountCallBack.AccountEntity entity = null;
        if (isLogin(context)) {
            SharedPreferences prefs = prefs(context);
            entity = new AccountCallBack.AccountEntity();
            entity.ssoid = prefs.getString(AccountKeys.ssoidKey, "");
            entity.accountName = prefs.getString(AccountKeys.accountNameKey, "");
            entity.userName = entity.accountName;
            entity.accountCountry = prefs.getString(AccountKeys.countryKey, "");
            entity.deviceId = prefs.getString(AccountKeys.deviceIdKey, "");
            entity.authToken = getToken(context);
        }
        callBack.callBack(entity);
    }

    /**
     * Signs in again: through the host, or by asking the sign-in service for its login screen. The
     * callback (may be null) gets the signed-in user, or null.
     */
    public static void reSignIn(Context context, AccountCallBack<AccountCallBack.ReSigninInfo> callBack) {
        UcAccountDispatcher dispatcher = dispatcher();
        if (dispatcher != null) {
            dispatcher.reqSignInAccount(context, callBack);
            return;
        }
        SignInStandIn.startLogin(context);
        if (callBack == null) {
            return;
        }
        AccountCallBack.ReSigninInfo info = null;
        if (isLogin(context)) {
            info = new AccountCallBack.ReSigninInfo();
            info.authToken = getToken(context);
            info.ssoid = prefs(context).getString(AccountKeys.ssoidKey, "");
            info.userName = prefs(context).getString(AccountKeys.accountNameKey, "");
        }
        callBack.callBack(info);
    }

    public static void startLogin(Activity activity, AccountCallBack<AccountCallBack.ReSigninInfo> callBack) {
        if (activity != null) {
            reSignIn(activity, callBack);
        }
    }
}

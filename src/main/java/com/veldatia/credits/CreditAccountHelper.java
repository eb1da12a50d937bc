/*
 * Routes each account query either to the host's account dispatcher, fetched from
 * UcCreditDispatcherManager on every call, or, when none is registered, to the locally stored
 * sign-in state read through AccountSpHelper. getToken is the shared base: getSecondaryToken wraps
 * it in LiveData, and the local paths of getAccountEntity and reSignIn use it for the token field.
 * In the local path reSignIn starts the login screen, then answers the callback at once if someone
 * is already signed in, or else after a sign-in broadcast reaches a one-shot receiver.
 */
package com.veldatia.credits;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.heytap.usercenter.accountsdk.utils.UCAccountXor8Provider;
import com.platform.usercenter.core.manager.AccountSpHelper;
import com.platform.usercenter.credits.AccountCallBack;
import com.platform.usercenter.credits.UcAccountDispatcher;
import com.platform.usercenter.credits.UcCreditDispatcherManager;
import com.platform.usercenter.mctools.os.Version;

import account.prefs.SignInStandIn;

/**
 * The account the SDK works for: the host's account dispatcher when it handed one in, else the
 * account centre's signed-in account.
 */
public final class CreditAccountHelper {
    private CreditAccountHelper() {
    }

    /**
     * Not cached, so a dispatcher registered or cleared later takes effect on the next call.
     */
    private static UcAccountDispatcher dispatcher() {
        return UcCreditDispatcherManager.getInstance().getAccountDispatcher();
    }

    public static boolean isLogin(Context context) {
        UcAccountDispatcher dispatcher = dispatcher();
        return dispatcher != null ? dispatcher.isLogin(context) : new AccountSpHelper(context).isLogin();
    }

    /** The signed-in user's token; empty when nobody is signed in. */
    public static String getToken(Context context) {
        UcAccountDispatcher dispatcher = dispatcher();
        if (dispatcher != null) {
            return dispatcher.getToken(context);
        }
        AccountSpHelper account = new AccountSpHelper(context);
        String token = account.isLogin() ? account.getToken() : null;
        // Null comes from a signed-out store or a stored null token, and both become ""; the
        // dispatcher branch above returns whatever the host gives.
        return token == null ? "" : token;
    }

    public static LiveData<String> getSecondaryToken(Context context) {
        String token = getToken(context);
        // Holds its value from creation, so an observer gets the token at once; the null check
        // covers a host dispatcher that returns null.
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
        AccountSpHelper account = new AccountSpHelper(context);
        if (account.isLogin()) {
            entity = new AccountCallBack.AccountEntity();
            entity.ssoid = account.getSsoid();
            entity.userName = account.getUserName();
            entity.accountName = entity.userName;
            // getToken looks up the dispatcher again; with none, it reads this same local store.
            entity.authToken = getToken(context);
        }
        // Called synchronously, with null when nobody is signed in.
        callBack.callBack(entity);
    }

    /**
     * Signs in again: through the host, or by asking for the account centre's login screen. The
     * callback (may be null) gets the signed-in user; with nobody signed in, once the login screen
     * has signed someone in.
     */
    public static void reSignIn(Context context, AccountCallBack<AccountCallBack.ReSigninInfo> callBack) {
        UcAccountDispatcher dispatcher = dispatcher();
        if (dispatcher != null) {
            dispatcher.reqSignInAccount(context, callBack);
            return;
        }
        // The login screen is requested on every local call, before the callback and sign-in
        // checks.
        SignInStandIn.startLogin(context);
        if (callBack == null) {
            return;
        }
        AccountSpHelper account = new AccountSpHelper(context);
        // isLogin is read when the answer runs, so a delayed answer reflects the state after the
        // broadcast; info is still null if the store shows no sign-in then.
        Runnable answer = () -> {
            AccountCallBack.ReSigninInfo info = null;
            if (account.isLogin()) {
                info = new AccountCallBack.ReSigninInfo();
                info.authToken = getToken(context);
                info.ssoid = account.getSsoid();
                info.userName = account.getUserName();
            }
            callBack.callBack(info);
        };
        if (account.isLogin()) {
            answer.run();
            return;
        }
        // Nobody is signed in yet: the answer waits for the login screen's sign-in broadcast.
        Context app = context.getApplicationContext();
        // Registered on the application context so it outlives an activity passed in; it
        // unregisters itself before answering, so it answers once. Each waiting call registers its
        // own receiver.
        BroadcastReceiver loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                app.unregisterReceiver(this);
                answer.run();
            }
        };
        IntentFilter filter = new IntentFilter(UCAccountXor8Provider.getProviderUsercenterAccountLoginComponentSafeXor8());
        // When Version.hasT() holds, the receiver is registered as not exported, so other apps
        // cannot deliver the broadcast to it; otherwise the two-argument form is used.
        if (Version.hasT()) {
            app.registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(loginReceiver, filter);
        }
    }

    /**
     * A null activity does nothing, and the callback is never called.
     */
    public static void startLogin(Activity activity, AccountCallBack<AccountCallBack.ReSigninInfo> callBack) {
        if (activity != null) {
            reSignIn(activity, callBack);
        }
    }
}

// Stand-in for the account SDK's client (sign-in service, not served). On the phone it asks the
// account app; here the account is the app's own account centre (core.manager.AccountSpHelper): not
// signed in until a login there (or a test) saves one. A login request asks for the login screen and
// answers with the account as it is now.
package com.platform.usercenter.account.ams;

import android.content.Context;
import android.text.TextUtils;

import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.AcAccountInfo;
import com.platform.usercenter.core.manager.AccountSpHelper;
import com.lanmenix.base.util.AppContextHolder;

import account.prefs.SignInStandIn;

public class AcAccountManager {
    /** An answer of the client. */
    public interface AcCallback {
        void onResult(AcApiResponse response);
    }

    private AcAccountManager() {
    }

    public static Client getClient(String appCode) {
        return new Client();
    }

    public static String getOldToken(Context context) {
        return new AccountSpHelper(context).getToken();
    }

    public static class Client {
        private final AccountSpHelper account = new AccountSpHelper(AppContextHolder.getContext());

        public boolean isTokenExist() {
            return !TextUtils.isEmpty(account.getToken());
        }

        public void getAccountInfo(AcCallback callback) {
            callback.onResult(account.isLogin()
                    ? new AcApiResponse(true, new AcAccountInfo(account.getSsoid(), account.getUserName()))
                    : new AcApiResponse(false, null));
        }

        public void login(Context context, boolean showPage, AcCallback callback) {
            if (!account.isLogin() && showPage) {
                SignInStandIn.startLogin(context);
            }
            callback.onResult(new AcApiResponse(account.isLogin(), null));
        }
    }
}

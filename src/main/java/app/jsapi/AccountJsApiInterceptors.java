package app.jsapi;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.web.container.jsbridge.account.GetTokenInterceptor;
import com.oplus.web.container.jsbridge.account.RefreshTokenInterceptor;
import com.oplus.web.container.jsbridge.account.ShowLoginInterceptor;
import com.oplus.web.container.jsbridge.account.model.AccountInfo;

import account.AccountResult;
import account.prefs.AccountKeys;
import account.prefs.SignInStandIn;

/**
 * The account JS APIs of the web container, answered from the signed-in account the account centre
 * keeps in its preferences; showLogin asks for the account centre's login screen ({@link SignInStandIn}).
 */
public final class AccountJsApiInterceptors {

    public static final String PREFS = "uc_account";

    private AccountJsApiInterceptors() {
    }

    static LiveData<AccountResult<AccountInfo>> accountData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AccountInfo info = new AccountInfo();
        info.secondaryToken = prefs.getString(AccountKeys.secondaryTokenKey, "");
        info.ssoid = prefs.getString(AccountKeys.ssoidKey, "");
        info.accountName = prefs.getString(AccountKeys.accountNameKey, "");
        info.country = prefs.getString(AccountKeys.countryKey, "");
        info.classifyByAge = prefs.getString(AccountKeys.classifyByAgeKey, "");
        info.deviceId = prefs.getString(AccountKeys.deviceIdKey, "");
        info.isLogin = prefs.getBoolean(AccountKeys.isLoginKey, false);
        return new MutableLiveData<>(new AccountResult<>(true, info, null));
    }

    public static class GetToken extends GetTokenInterceptor {
        @Override
        public LiveData<AccountResult<AccountInfo>> getAccountData(Context context) {
            return accountData(context);
        }
    }

    public static class RefreshToken extends RefreshTokenInterceptor {
        @Override
        public LiveData<AccountResult<AccountInfo>> getAccountData(Context context) {
            return accountData(context);
        }
    }

    public static class ShowLogin extends ShowLoginInterceptor {
        @Override
        public void showLoginPage(Context context) {
            SignInStandIn.startLogin(context);
        }
    }
}

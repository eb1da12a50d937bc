// Stand-in for the account SDK (sign-in service, not served): there are no account servers to
// choose, so the configuration is taken and not used.
package com.heytap.usercenter.accountsdk;

public class AccountAgent {
    public static void config(AccountSDKConfig.Builder config) {
    }
}

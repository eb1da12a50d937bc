// Stand-in for the account SDK (sign-in service, not served): keeps the environment it is given.
package com.heytap.usercenter.accountsdk;

public class AccountAgent {
    private static AccountSDKConfig.ENV sEnv = AccountSDKConfig.ENV.ENV_RELEASE;

    public static void config(AccountSDKConfig.Builder config) {
        sEnv = config.env;
    }
}

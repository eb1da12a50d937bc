// Stand-in for the account SDK (sign-in service, not served): its configuration, the account
// servers' environment.
package com.heytap.usercenter.accountsdk;

public class AccountSDKConfig {
    public enum ENV {
        ENV_RELEASE, ENV_TEST_1
    }

    public static class Builder {
        public Builder env(ENV env) {
            return this;
        }
    }
}

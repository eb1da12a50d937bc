// Stand-in for the vendor's test-environment settings (com.heytap.env), which no registry serves: the
// test config server and its package signing key come from the app's settings (config.AppConfig).
package com.heytap.env;

import config.AppConfig;

public final class TestEnv {
    /** Setting holding the hex X.509 public key that test-environment config packages are checked with. */
    public static final String SIGNATURE_KEY = "cloud_config_sign_key";

    private TestEnv() {
    }

    /** The base URL of the config server, without a trailing slash: the server_url setting. */
    public static String cloudConfigUrl() {
        return AppConfig.getValue(null, AppConfig.SERVER_URL).replaceAll("/+$", "");
    }

    public static String cloudConfigSignatureKey() {
        return AppConfig.getValue(null, SIGNATURE_KEY);
    }
}

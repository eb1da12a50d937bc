/*
 * Builds the one-key register click event through LoginFullTrace.event, so it carries the
 * "login_full" tag.
 */
package com.platform.usercenter.account;

import java.util.Map;

public final class LoginRegisterOldTrace {
    private LoginRegisterOldTrace() {
    }

    public static Map<String, String> oneKeyRegister() {
        return LoginFullTrace.event("one_key_register", "click");
    }
}

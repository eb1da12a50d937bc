/*
 * Builds the view event of the login and register page and the click event of its register link
 * through LoginFullTrace.event, so both share its "login_full" tag.
 */
package com.platform.usercenter.account;

import java.util.Map;

public final class LoginRegisterTrace {
    private LoginRegisterTrace() {
    }

    public static Map<String, String> page() {
        return LoginFullTrace.event("login_register_page", "view");
    }

    public static Map<String, String> regLink() {
        return LoginFullTrace.event("login_register_reg_link", "click");
    }
}

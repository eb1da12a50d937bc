/*
 * Builds the click event of the verify-code next button through LoginFullTrace.event, carrying the
 * next step and the action.
 */
package com.platform.usercenter.account;

import java.util.Map;

public final class VerifyCodeTrace {
    private VerifyCodeTrace() {
    }

    public static Map<String, String> nextBtn(String nextStep, String action) {
        return LoginFullTrace.event("verify_code_next_btn", "click", "next_step", nextStep, "action", action);
    }
}

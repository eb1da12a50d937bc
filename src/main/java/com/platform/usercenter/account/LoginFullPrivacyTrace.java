/*
 * Builds the click events of the two agreement buttons through LoginFullTrace.event. Each records
 * the result and the pop-up or dialog value it is given, and a null value becomes an empty string.
 */
package com.platform.usercenter.account;

import java.util.Map;

public final class LoginFullPrivacyTrace {
    private LoginFullPrivacyTrace() {
    }

    public static Map<String, String> useProtocolAirBtn(String result, String popShowTrace) {
        return LoginFullTrace.event("use_protocol_air_btn", "click", "result_id", result, "pop_show", popShowTrace);
    }

    public static Map<String, String> useProtocolBtn(String result, String dialogShowTrace) {
        return LoginFullTrace.event("use_protocol_btn", "click", "result_id", result, "dialog_show", dialogShowTrace);
    }
}

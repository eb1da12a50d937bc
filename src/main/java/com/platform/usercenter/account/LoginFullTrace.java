/*
 * Each public method returns a new map for one tracking event, built by event. The map holds the
 * common log_tag "login_full", the event id, and a type: "view" when a page is shown or "click"
 * for a tap. The method's own key-value pairs follow. The other trace classes in this package
 * reuse event, so they share its format and its handling of nulls. Nothing here sends the maps.
 */
package com.platform.usercenter.account;

import java.util.HashMap;
import java.util.Map;

/**
 * Page and button events of the full-screen login and registration.
 */
public final class LoginFullTrace {
    private LoginFullTrace() {
    }

    /**
     * kv holds alternating keys and values. A null value is stored as an empty string, and a
     * trailing key with no value is dropped, so ("a","1","b") gives only a=1. A pair that repeats
     * log_tag, event_id or type replaces the common value.
     */
    static Map<String, String> event(String eventId, String type, String... kv) {
        Map<String, String> map = new HashMap<>();
        map.put("log_tag", "login_full");
        map.put("event_id", eventId);
        map.put("type", type);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return map;
    }

    /**
     * Events with no pairs carry only the three common entries.
     */
    public static Map<String, String> accountPasswordLogin() {
        return event("account_password_login", "view");
    }

    public static Map<String, String> accountPasswordLoginBtn(String result) {
        return event("account_password_login_btn", "click", "result_id", result);
    }

    public static Map<String, String> accountPasswordLoginCancelBtn() {
        return event("account_password_login_cancel_btn", "click");
    }

    public static Map<String, String> accountPasswordLoginDelAccountBtn() {
        return event("account_password_login_del_account_btn", "click");
    }

    public static Map<String, String> accountPasswordLoginForgetPasswordBtn() {
        return event("account_password_login_forget_password_btn", "click");
    }

    public static Map<String, String> accountPasswordLoginNewUserRegisterBtn() {
        return event("account_password_login_new_user_register_btn", "click");
    }

    public static Map<String, String> accountPasswordLoginVerifyLoginBtn() {
        return event("account_password_login_verify_login_btn", "click");
    }

    public static Map<String, String> protocolBtn(String page, String scene) {
        return event("protocol_btn", "click", "page", page, "scene", scene);
    }

    public static Map<String, String> privacyBtn(String page, String scene) {
        return event("privacy_btn", "click", "page", page, "scene", scene);
    }

    public static Map<String, String> serviceBtn(String page, String scene) {
        return event("service_btn", "click", "page", page, "scene", scene);
    }

    public static Map<String, String> whatHt(String page, String scene) {
        return event("what_ht", "click", "page", page, "scene", scene);
    }

    public static Map<String, String> createAccountRegister() {
        return event("create_account_register", "view");
    }

    /**
     * Uses the same event id as the no-argument overload; the type ("click" here, "view" there)
     * tells the page view from the button click.
     */
    public static Map<String, String> createAccountRegister(String result) {
        return event("create_account_register", "click", "result_id", result);
    }

    public static Map<String, String> createAccountVerifyCode() {
        return event("create_account_verify_code", "view");
    }

    /**
     * All four arguments are strings, so they must be passed in the order of the keys written
     * here; a swap would still compile.
     */
    public static Map<String, String> loginTip(String lastLogin, String action, String primaryType, String currentOrders) {
        return event("login_tip", "click", "last_login", lastLogin, "action", action,
                "primary_type", primaryType, "current_orders", currentOrders);
    }

    public static Map<String, String> firstLoginBtn(String result, String primaryType, String currentOrders,
                                                    String primaryName, String primaryRegister) {
        return event("first_login_btn", "click", "result_id", result, "primary_type", primaryType,
                "current_orders", currentOrders, "primary_name", primaryName, "primary_register", primaryRegister);
    }
}

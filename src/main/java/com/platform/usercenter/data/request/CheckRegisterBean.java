/*
 * Only nests the register-status answer and its captcha; the outer class has no fields of its own.
 */
package com.platform.usercenter.data.request;

/** Whether an account name is registered. */
public class CheckRegisterBean {

    /**
     * Fields have getters but no setters, so they keep their defaults (null or false) unless
     * something fills them from outside.
     */
    public static class RegisterStatus {
        private String nextProcessToken;
        private boolean registered;
        private boolean noPassword;
        private Captcha captcha;

        public String getNextProcessToken() {
            return nextProcessToken;
        }

        public boolean isRegistered() {
            return registered;
        }

        public boolean isNoPassword() {
            return noPassword;
        }

        public Captcha getCaptcha() {
            return captcha;
        }
    }

    public static class Captcha {
        private String captchaHTML;

        public String getCaptchaHTML() {
            return captchaHTML;
        }
    }
}

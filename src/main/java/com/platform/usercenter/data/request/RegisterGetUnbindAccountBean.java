/*
 * Nests the read-only answer that describes the account a number already belongs to. It has the
 * same fields as UnbindAccountBean except processToken, adds email, and is not Parcelable.
 */
package com.platform.usercenter.data.request;

/** The account a number being registered already belongs to. */
public class RegisterGetUnbindAccountBean {

    public static class RegisterGetUnbindAccountResult {
        private String userName;
        private long registerTime;
        private String countryCallingCode;
        private String avatar;
        private String accountName;
        private String redirectUrl;
        private String mobile;
        /**
         * The only field here with no counterpart in UnbindAccountBean.
         */
        private String email;

        public String getUserName() {
            return userName;
        }

        public long getRegisterTime() {
            return registerTime;
        }

        public String getCountryCallingCode() {
            return countryCallingCode;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }
    }
}

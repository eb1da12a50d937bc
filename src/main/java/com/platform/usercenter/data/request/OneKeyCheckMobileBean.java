/*
 * Nests the answer to a one-key number check. It carries the number with its calling code, the
 * next step, a token, the account already holding the number and error details, all readable only
 * through getters.
 */
package com.platform.usercenter.data.request;

import com.platform.usercenter.data.UnbindAccountBean;

/** The number one-key registration found, and what comes next for it. */
public class OneKeyCheckMobileBean {

    public static class Result {
        private String countryCallingCode;
        private String nextStep;
        /**
         * Reuses the Parcelable UnbindAccountBean, so the account can be handed to another screen
         * as it is.
         */
        private UnbindAccountBean unbindAccount;
        private String mobile;
        private String processToken;
        private AccountCheckErrorData errorData;

        public String getCountryCallingCode() {
            return countryCallingCode;
        }

        public String getNextStep() {
            return nextStep;
        }

        public UnbindAccountBean getUnbindAccount() {
            return unbindAccount;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProcessToken() {
            return processToken;
        }

        public AccountCheckErrorData getErrorData() {
            return errorData;
        }
    }

    /**
     * Its own number fields, read only through these getters; null unless filled.
     */
    public static class AccountCheckErrorData {
        private String countryCodeCall;
        private String mobile;

        public String getCountryCodeCall() {
            return countryCodeCall;
        }

        public String getMobile() {
            return mobile;
        }
    }
}

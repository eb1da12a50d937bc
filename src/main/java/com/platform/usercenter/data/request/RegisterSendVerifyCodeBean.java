/*
 * Nests the answer to a send-code request, whose only value is the length of the code sent, 0 if
 * unset.
 */
package com.platform.usercenter.data.request;

public class RegisterSendVerifyCodeBean {

    public static class RegisterSendVerifyCodeResult {
        /** Length of the code sent. */
        private int sLength;

        public int getsLength() {
            return sLength;
        }
    }
}

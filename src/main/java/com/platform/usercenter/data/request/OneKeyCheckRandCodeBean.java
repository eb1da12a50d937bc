package com.platform.usercenter.data.request;

/** Answer of the one-key SMS poll once the carrier got the SMS. */
public class OneKeyCheckRandCodeBean {

    public static class Result {
        private String processToken;

        public String getProcessToken() {
            return processToken;
        }
    }
}

package com.platform.usercenter.credits;

/** Answer of an account request; null when there is no account. */
public interface AccountCallBack<T> {
    void callBack(T t);

    class AccountEntity {
        public String ssoid;
        public String accountName;
        public String accountCountry;
        public String authToken;
        public String userName;
        public String deviceId;
    }

    class ReSigninInfo {
        public String authToken;
        public String ssoid;
        public String userName;
    }
}

package com.platform.usercenter.data;

/**
 * The business a login or registration runs for; sent to the server in the Report-Context header.
 */
public class BusinessTypeData {
    public String fromType;
    public String group;
    public boolean isHalfLogin;

    public static class Builder {
        private final BusinessTypeData mData = new BusinessTypeData();

        public Builder fromType(String fromType) {
            mData.fromType = fromType;
            return this;
        }

        public Builder group(String group) {
            mData.group = group;
            return this;
        }

        public Builder isHalfLogin(boolean isHalfLogin) {
            mData.isHalfLogin = isHalfLogin;
            return this;
        }

        public BusinessTypeData build() {
            return mData;
        }
    }
}

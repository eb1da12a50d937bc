package com.platform.usercenter.data;

import com.google.gson.annotations.SerializedName;

/** A signed-in user as the login answer gives it. */
public class UserInfo {
    public String ssoid;
    public String userName;
    public String accountName;
    public String token;
    public String secondaryToken;
    public String country;
    @SerializedName("errorData")
    public SecondRedirectUrlErrorData mSecondRedirectUrlErrorData;
}

package com.platform.usercenter.data;

/** A second verification the server asks for: the page to open and the tokens to go on with. */
public class SecondRedirectUrlErrorData {
    public String redirectUrl;
    public String loginProcessToken;
    public String registerProcessToken;
}

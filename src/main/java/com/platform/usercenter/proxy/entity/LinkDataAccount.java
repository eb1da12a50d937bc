package com.platform.usercenter.proxy.entity;

/** A link a page or a server hands over: the address and, optionally, the app that opens it. */
public class LinkDataAccount {
    public String linkUrl;
    public String packageName;
}

package com.platform.usercenter.data;

/** A country as the login screens use it: its calling code, e.g. "+86". */
public class Country {
    public String name;
    public String mobilePrefix;
    public String language;

    public Country(String name, String mobilePrefix, String language) {
        this.name = name;
        this.mobilePrefix = mobilePrefix;
        this.language = language;
    }
}

package com.platform.usercenter.ui.login;

/** A login component as the login screens show it: its logo, its name and its type. */
public class ComponentConfigVo {
    public final int logo;
    public final int name;
    public final String type;

    public ComponentConfigVo(int logo, int name, String type) {
        this.logo = logo;
        this.name = name;
        this.type = type;
    }
}

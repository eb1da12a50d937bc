package com.platform.usercenter.data;

/** A SIM card that one-key registration can use. */
public class SimCardInfoBean {
    public int slot;
    public String carrier;
    public String imsi;
}

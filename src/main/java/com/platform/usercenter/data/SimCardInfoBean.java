package com.platform.usercenter.data;

/** A SIM card that one-key registration can use. */
public class SimCardInfoBean {
    public int slot;
    public int subscriptionId;
    public String carrier;
    public String imsi;
}

package com.rm.third.pay.entity;

/**
 * The wallet pay order the store's server returns.
 */
public class HeyTapRequestEntity {
    public String prePayId;
    public String mchId;
    public String nonce;
    public String sign;
    public String ext;
    public String timestamp;
}

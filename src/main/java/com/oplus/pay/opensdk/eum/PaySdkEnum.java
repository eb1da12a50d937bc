package com.oplus.pay.opensdk.eum;

/**
 * What a pay chain step found; it marks the pay result without stopping the chain.
 */
public enum PaySdkEnum {
    CheckEU(1001, "pay started in the EU region"),
    CheckStart(1002, "server host lookup failed");

    private final int code;
    private final String msg;

    PaySdkEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

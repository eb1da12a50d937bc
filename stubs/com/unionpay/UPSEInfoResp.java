// Stand-in for the UnionPay payment SDK (a payment service; not served): error names of its answers.
package com.unionpay;

public class UPSEInfoResp {
    public static final String ERROR_TIMEOUT = "timeout";
}

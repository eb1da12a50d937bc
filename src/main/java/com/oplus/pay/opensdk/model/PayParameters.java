package com.oplus.pay.opensdk.model;

/**
 * Pre-order parameters together with the partner's own order number.
 */
public class PayParameters extends PreOrderParameters {
    public String mPartnerOrder;
}

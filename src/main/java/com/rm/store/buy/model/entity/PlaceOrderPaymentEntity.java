package com.rm.store.buy.model.entity;

/**
 * A payment method of the place-order screen.
 */
public class PlaceOrderPaymentEntity {
    public String displayName = "";
    public String desc = "";
    public String payCode = "";
}

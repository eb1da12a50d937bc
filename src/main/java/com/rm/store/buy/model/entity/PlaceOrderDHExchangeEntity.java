package com.rm.store.buy.model.entity;

/**
 * The old device of a China trade-in order with its price.
 */
public class PlaceOrderDHExchangeEntity {
    public String oldDeviceName = "";
    public float initPrice;
    public float initRise;
    public float totalAmount;
}

package com.rm.store.buy.model.entity;

/**
 * The device protection bought with an order.
 */
public class OrderProtectionEntity {
    public String imei;
    public String remark;
}

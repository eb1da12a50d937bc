package com.rm.store.buy.model.entity;

/**
 * A coupon bound to an order.
 */
public class OrderCouponPrizeListEntity {
    public String prizeCode;
}

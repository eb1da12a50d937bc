package com.rm.store.user.model.entity;

/**
 * A coupon of an order; a stackable one may be used beside another.
 */
public class CouponEntity {
    public String prizeCode;
    public String couponName;
    public double couponAmount;
    public boolean isStackable;
}

package com.rm.store.user.model.entity;

/**
 * A promo code turned into a coupon; hint is the text shown under the code.
 */
public class CouponCodeEntity {
    public String prizeCode;
    public String couponName;
    public double couponAmount;
    public String hint;
}

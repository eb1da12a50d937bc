package com.rm.store.toybrick.model.entity;

/**
 * A coupon offered on an activity page; gained once the user has claimed it.
 */
public class ToyBrickCommonCouponEntity {
    public String couponId;
    public String couponName;
    public String couponDesc;
    public boolean gained;
}

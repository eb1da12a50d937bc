package com.rm.store.user.model.entity;

/**
 * The rules of coupons and R-passes (v2/query/offer/description).
 */
public class MyCouponsRPassEntity {
    public String couponDescription;
    public String realmeCodeDescription;
}

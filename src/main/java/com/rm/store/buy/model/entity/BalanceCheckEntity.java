package com.rm.store.buy.model.entity;

/**
 * The paid deposit of a balance payment.
 */
public class BalanceCheckEntity {
    public long blindProductId;
    public String orderNo;
    public float depositExpandAmount;
    public float depositAmount;
    public float depositDiscountAmount;
}

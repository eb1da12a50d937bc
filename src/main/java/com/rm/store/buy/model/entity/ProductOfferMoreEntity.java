package com.rm.store.buy.model.entity;

/**
 * The coin offers of a sku: coins deducted, coins for the purchase, coins for an invitation.
 */
public class ProductOfferMoreEntity {
    public int deductionIntegralValue;
    public float deductionAmountValue;
    public int purchasePrizeIntegralNum;
    public int inviteOfferIntegralNum;
}

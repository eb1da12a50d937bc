/*
 * Holds the price breakdown of an order after the chosen coupons and coins are applied.
 */
package com.rm.store.buy.model.entity;

/**
 * The prices of an order with the chosen coupons and coins.
 */
public class PlaceOrderOfferAndCouponEntity {
    public double couponAmount;
    public double skuTotalAmount;
    public double showSkuTotalAmount;
    public double orderDiscountAmount;
    public double showSkuOrderDiscountAmount;
    public double totalTaxRate;
    public long integral;
    public double integralAmount;
    public double deliveryFee;
    public double tcsAmount;
    public double presaleBalanceAmount;

    /**
     * Uses the display amount when it is positive and the raw amount otherwise. Example:
     * showSkuTotalAmount 0 and skuTotalAmount 99.5 give 99.5.
     */
    public double getItemSubTotalPrice() {
        return showSkuTotalAmount > 0 ? showSkuTotalAmount : skuTotalAmount;
    }

    /**
     * Follows the same rule for the discount amount.
     */
    public double getOrderDiscountAmount() {
        return showSkuOrderDiscountAmount > 0 ? showSkuOrderDiscountAmount : orderDiscountAmount;
    }
}

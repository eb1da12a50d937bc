package com.rm.store.buy.model.entity;

/**
 * The coins that can pay part of an order: integralShowStatus 1-4.
 */
public class PlaceOrderCoinsDeductionEntity {
    public int integralShowStatus;
    public boolean isIntegralExpansion;
    public int availableIntegral;
    public float availableIntegralAmount;
}

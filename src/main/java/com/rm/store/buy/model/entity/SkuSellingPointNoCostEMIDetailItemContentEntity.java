package com.rm.store.buy.model.entity;

/**
 * One instalment plan of a bank's no-cost EMI.
 */
public class SkuSellingPointNoCostEMIDetailItemContentEntity {
    public int period;
    public float perInstalmentAmount;
}

/*
 * Holds one instalment plan: its per-period and total amounts, its number of periods and whether
 * it is interest-free.
 */
package com.rm.store.buy.model.entity;

/**
 * One instalment plan.
 */
public class PlaceOrderInstallmentEntity {
    public float perInstalmentAmount;
    public float perInterestAmount;
    public float totalInstalmentAmount;
    public int period;
    public boolean isInterestFree;
}

package com.rm.store.buy.model.entity;

/**
 * A deposit presale (or full-payment presale) of a sku.
 */
public class SkuDepositPresaleEntity {
    public String actCode = "";
    public String presaleRules = "";
    public float depositAmount;
    public float depositWorthAmount;
    public float presalePrice;
    public float balanceAmount;
    public int actStatus;

    public boolean isActivity() {
        return actStatus == 1;
    }
}

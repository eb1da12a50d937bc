package com.rm.store.buy.model.entity;

/**
 * A package (set) that can be added to a sku (showStatus 2: no longer offered).
 */
public class SkuDiscountEntity {
    public String packageSkuId = "";
    public String packageNo = "";
    public String packageName = "";
    public float packagePrice;
    public float discountAmount;
    public int showStatus;
    public boolean check;
}

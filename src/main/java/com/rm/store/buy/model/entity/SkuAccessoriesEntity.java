package com.rm.store.buy.model.entity;

/**
 * An accessory that can be bought together with a sku (showStatus 2: no longer offered).
 */
public class SkuAccessoriesEntity {
    public String skuId = "";
    public String skuName = "";
    public String imageUrl = "";
    public float price;
    public float realPrice;
    public int showStatus;
    public boolean check;
    public String limitOfferCode = "";
    public int limitOfferState;
}

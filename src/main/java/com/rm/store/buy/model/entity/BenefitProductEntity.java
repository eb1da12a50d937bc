package com.rm.store.buy.model.entity;

/**
 * A product of a benefit package.
 */
public class BenefitProductEntity extends BenefitTypeEntity {
    public String skuId = "";
    public String productName = "";
    public String imageUrl = "";
    public float price;
    public int count;
}

package com.rm.store.buy.model.entity;

/**
 * A recommended product of the detail screen.
 */
public class RecommendEntity {
    public String skuId = "";
    public String spuId = "";
    public String spuName = "";
    public String imageUrl = "";
    public float price;
    public String redirectType = "";
    public String resource = "";
}

package com.rm.store.buy.model.entity;

/**
 * A protection plan offered with a sku; one plan of each serviceType can be chosen.
 */
public class SkuProtectionEntity {
    public String serviceType = "";
    public String serviceNo = "";
    public String serviceName = "";
    public String imageUrl = "";
    public float price;
    public String subTitle = "";
}

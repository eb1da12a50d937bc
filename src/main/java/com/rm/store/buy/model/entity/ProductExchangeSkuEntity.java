package com.rm.store.buy.model.entity;

/**
 * A storage variant of an old device model.
 */
public class ProductExchangeSkuEntity {
    public String variantName = "";
    public String deviceId = "";
}

package com.rm.store.buy.model.entity;

/**
 * One support (service) explanation of a product.
 */
public class SkuSupportEntity {
    public String title = "";
    public String detail = "";
}

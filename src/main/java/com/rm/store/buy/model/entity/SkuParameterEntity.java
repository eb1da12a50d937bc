package com.rm.store.buy.model.entity;

/**
 * One specification row of a sku.
 */
public class SkuParameterEntity {
    public String title = "";
    public String content = "";
}

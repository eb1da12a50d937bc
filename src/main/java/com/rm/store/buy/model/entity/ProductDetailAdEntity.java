package com.rm.store.buy.model.entity;

/**
 * The advertisement of a sku (its "adSpecs").
 */
public class ProductDetailAdEntity {
    public String image = "";
    public String redirectType = "";
    public String resource = "";
}

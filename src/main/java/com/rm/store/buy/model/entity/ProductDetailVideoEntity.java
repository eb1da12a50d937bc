package com.rm.store.buy.model.entity;

/**
 * The video of a sku (its "videoSpecs").
 */
public class ProductDetailVideoEntity {
    public String videoUrl = "";
    public String coverUrl = "";
}

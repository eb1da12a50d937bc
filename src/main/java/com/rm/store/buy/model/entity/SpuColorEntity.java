package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * One colour of a product with the skus (storage versions) sold in it.
 */
public class SpuColorEntity {
    public String colorId = "";
    public String color = "";
    public List<SkuEntity> skus;

    public String getColorName() {
        return color;
    }
}

package com.rm.store.buy.model.entity;

/**
 * A row of the benefit package screen: an image (viewType 0) or a product (viewType 1).
 */
public class BenefitTypeEntity {
    public int viewType;
    public String image = "";
}

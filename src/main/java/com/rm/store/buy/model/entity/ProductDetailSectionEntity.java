package com.rm.store.buy.model.entity;

/**
 * A section of the product overview: viewType 1 title, 2 image, 3 line, 4 questionnaire, 5 compare, 6 fold.
 */
public class ProductDetailSectionEntity {
    public int viewType;
    public String resource = "";
}

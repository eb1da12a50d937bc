/*
 * Overview image section with gradient, advert and redirect data; getExtra returns extra
 * unchanged.
 */
package com.rm.store.buy.model.entity;

public class ProductDetailSectionImageEntity extends ProductDetailSectionEntity {
    public String image = "";
    public boolean isGradient;
    public boolean isAdvertise;
    public String redirectType = "";
    public String extra = "";

    public String getExtra() {
        return extra;
    }
}

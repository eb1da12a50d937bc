/*
 * Overview section holding a title with its jump text.
 */
package com.rm.store.buy.model.entity;

public class ProductDetailSectionTitleEntity extends ProductDetailSectionEntity {
    public String title = "";
    public String jumpText = "";
}

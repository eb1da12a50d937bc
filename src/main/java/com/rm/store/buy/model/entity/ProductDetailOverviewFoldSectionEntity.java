/*
 * Overview section that also carries a fold count, foldNum.
 */
package com.rm.store.buy.model.entity;

public class ProductDetailOverviewFoldSectionEntity extends ProductDetailSectionEntity {
    public int foldNum;
}

package com.rm.store.buy.model.entity;

/**
 * The MRP details of a sku (its "extraInfo").
 */
public class ProductDetailMRPInfoEntity {
    public String facImpInfo = "";
    public String packingList = "";
}

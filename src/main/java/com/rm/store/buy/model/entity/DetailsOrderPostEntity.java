package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * What the order check and the place-order screen get: the purchase type and the skus.
 */
public class DetailsOrderPostEntity {
    public int purchaseType;
    public String eventCode = "";
    public String realmeCode = "";
    public String blindNo = "";
    public String orderNo = "";
    public List<DetailsOrderPostSkuEntity> skuList;
}

/*
 * Describes one sku in an order or cart request, with its price, its count and the package, gift
 * and service numbers attached to it.
 */
package com.rm.store.buy.model.entity;

import java.util.List;
import java.util.Map;

/**
 * One sku of an order or cart request.
 */
public class DetailsOrderPostSkuEntity {
    public String skuId = "";
    public float price;
    public float realPrice;
    public int count;
    public Map<String, String> skuPackageNoMap;
    public Map<String, String> skuGiftNoMap;
    public String limitOfferCode = "";
    public int limitOfferState;
    public String fullBookCode = "";
    public List<String> serviceNos;
}

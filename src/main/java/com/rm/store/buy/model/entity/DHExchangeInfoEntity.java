package com.rm.store.buy.model.entity;

/**
 * The China trade-in offer shown in the buy way selector.
 */
public class DHExchangeInfoEntity {
    public String title = "";
    public String content = "";
    public float maxOfferPrice;
}
